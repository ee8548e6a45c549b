// Stand-in for Create 6's KineticBlockEntity: holds the rotation speed (saved as "Speed"); no kinetic network here.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public class KineticBlockEntity extends BlockEntity {
    protected float speed;

    public KineticBlockEntity(BlockEntityType<?> typeIn, BlockPos pos, BlockState state) { super(typeIn, pos, state); }
    public float getTheoreticalSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }

    /**
     * Saves only the speed; Create's kinetic block entity also stores its network and source data
     * here.
     */
    @Override protected void saveAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.saveAdditional(compound, registries);
        compound.putFloat("Speed", speed);
    }

    @Override protected void loadAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.loadAdditional(compound, registries);
        speed = compound.getFloat("Speed");
    }
}
