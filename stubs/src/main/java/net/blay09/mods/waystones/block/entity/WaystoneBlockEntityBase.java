// Stand-in for Waystones' waystone block entity: holds a waystone; initializeWaystone creates and registers it.
package net.blay09.mods.waystones.block.entity;

import java.util.UUID;
import net.blay09.mods.waystones.api.*;
import net.blay09.mods.waystones.block.ModBlocks;
import net.blay09.mods.waystones.core.WaystoneImpl;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WaystoneBlockEntityBase extends BlockEntity {
    private Waystone waystone;

    public WaystoneBlockEntityBase(BlockPos pos, BlockState state) { super(ModBlocks.waystoneBlockEntity, pos, state); }

    public Waystone getWaystone() { return waystone; }

    public void initializeWaystone(ServerLevelAccessor world, LivingEntity player, WaystoneOrigin origin) {
        ServerLevel level = world.getLevel();
        waystone = WaystonesAPI.getWaystoneAt(level, getBlockPos()).orElseGet(() -> {
            Waystone w = new WaystoneImpl(UUID.randomUUID(), level.dimension(), getBlockPos(), player == null ? null : player.getUUID());
            WaystoneImpl.all(level.getServer()).put(w.getWaystoneUid(), w);
            return w;
        });
        setChanged();
    }

    /**
     * This stub only writes the waystone's uid and never reads it back, unlike Waystones, so a
     * reloaded block entity holds no waystone until it is initialized again.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (waystone != null) tag.putUUID("UUID", waystone.getWaystoneUid());
    }

    public void initializeFromBase(WaystoneBlockEntityBase base) {
        waystone = base.getWaystone();
        setChanged();
    }
}
