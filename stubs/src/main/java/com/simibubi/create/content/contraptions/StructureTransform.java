// Stand-in for Create 6's StructureTransform: offset + quarter-turn rotation from contraption space to the world.
package com.simibubi.create.content.contraptions;

import net.createmod.catnip.math.VecHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction.Axis;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class StructureTransform {
    // Structures are rotated around one axis at most.
    public Axis rotationAxis;
    public BlockPos offset;
    public int angle;
    public Rotation rotation;

    public StructureTransform(BlockPos offset, float xRotation, float yRotation, float zRotation) {
        this.offset = offset;
        if (xRotation != 0) {
            rotationAxis = Axis.X;
            angle = Math.round(xRotation / 90) * 90;
        }
        if (yRotation != 0) {
            rotationAxis = Axis.Y;
            angle = Math.round(yRotation / 90) * 90;
        }
        if (zRotation != 0) {
            rotationAxis = Axis.Z;
            angle = Math.round(zRotation / 90) * 90;
        }
        angle %= 360;
        if (angle < -90) angle += 360;
        rotation = Rotation.NONE;
        if (angle == -90 || angle == 270) rotation = Rotation.CLOCKWISE_90;
        if (angle == 90) rotation = Rotation.COUNTERCLOCKWISE_90;
        if (angle == 180) rotation = Rotation.CLOCKWISE_180;
    }

    public Vec3 applyWithoutOffsetUncentered(Vec3 localVec) {
        return rotationAxis == null ? localVec : VecHelper.rotate(localVec, angle, rotationAxis);
    }

    public Vec3 applyWithoutOffset(Vec3 localVec) {
        return rotationAxis == null ? localVec : VecHelper.rotateCentered(localVec, angle, rotationAxis);
    }

    public Vec3 apply(Vec3 localVec) {
        return applyWithoutOffset(localVec).add(Vec3.atLowerCornerOf(offset));
    }

    public BlockPos applyWithoutOffset(BlockPos localPos) {
        return BlockPos.containing(applyWithoutOffset(VecHelper.getCenterOf(localPos)));
    }

    public BlockPos apply(BlockPos localPos) {
        return applyWithoutOffset(localPos).offset(offset);
    }

    /** Rotates the state with the structure (quarter turns about Y; other axes leave the state as is). */
    public BlockState apply(BlockState state) {
        return rotationAxis == Axis.Y ? state.rotate(rotation) : state;
    }
}
