// Stand-in for Minecraft's SpawnerBlockEntity: holds a BaseSpawner saved with the block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

/**
 * Unlike Minecraft, no serverTick or clientTick exists, so the spawner is only saved and loaded.
 */
public class SpawnerBlockEntity extends BlockEntity {
    private final BaseSpawner spawner = new BaseSpawner() {};

    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.MOB_SPAWNER, pos, state); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.loadAdditional(tag, registries); spawner.load(level, worldPosition, tag); }
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { super.saveAdditional(tag, registries); spawner.save(tag); }
    public BaseSpawner getSpawner() { return spawner; }
}
