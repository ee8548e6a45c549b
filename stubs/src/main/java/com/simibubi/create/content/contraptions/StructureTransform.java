// Stand-in for Create 6's StructureTransform: offset + quarter-turn rotation from contraption space to the world.
package com.simibubi.create.content.contraptions;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction.Axis;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTransform {
    public Axis rotationAxis;
    public BlockPos offset;
    public int angle;
    public Rotation rotation;

    public StructureTransform(BlockPos offset, float xRotation, float yRotation, float zRotation) {
        this.offset = offset;
        float deg = xRotation != 0 ? xRotation : yRotation != 0 ? yRotation : zRotation;
        rotationAxis = xRotation != 0 ? Axis.X : yRotation != 0 ? Axis.Y : zRotation != 0 ? Axis.Z : null;
        angle = Math.floorMod(Math.round(deg / 90) * 90, 360);
        rotation = Rotation.values()[(4 - angle / 90) % 4];
    }

    public BlockPos apply(BlockPos localPos) {
        var center = VecHelper.getCenterOf(localPos);
        return BlockPos.containing(rotationAxis == null ? center : VecHelper.rotateCentered(center, angle, rotationAxis)).offset(offset);
    }

    /**
     * Only Y rotations turn the state here; Create's transform also turns facing and axis
     * properties for X and Z rotations.
     */
    public BlockState apply(BlockState state) { return rotationAxis == Axis.Y ? state.rotate(rotation) : state; }
}
