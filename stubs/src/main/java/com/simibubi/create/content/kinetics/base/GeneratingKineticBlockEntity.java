// Stand-in for Create 6's GeneratingKineticBlockEntity: a rotation source whose speed is its generated speed.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) {
        super(typeIn, pos, state);
    }

    public float getGeneratedSpeed() {
        return 0;
    }

    /** Server side: takes on the generated speed (there is no kinetic network to propagate it). */
    public void updateGeneratedRotation() {
        if (level == null || level.isClientSide) return;
        speed = getGeneratedSpeed();
    }
}
