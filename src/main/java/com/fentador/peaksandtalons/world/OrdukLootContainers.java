/*
 * Replaces the block entity at a chest marker with a fresh chest that points at the cave loot
 * table. Loot is rolled later from that table instead of being placed now.
 */
package com.fentador.peaksandtalons.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.storage.loot.LootTable;

public final class OrdukLootContainers {
    public static final ResourceKey<LootTable> TABLE = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath("peaksandtalons", "chests/orduks_cave"));

    private OrdukLootContainers() {
    }

    public static void initializeMarkerChest(ServerLevelAccessor level, BlockPos position) {
        ChunkAccess chunk = level.getChunk(position);
        // Any existing block entity is dropped first, so the new chest starts without the old
        // contents or data.
        chunk.removeBlockEntity(position);
        // The chest is built from the block state already at the position.
        ChestBlockEntity chest = new ChestBlockEntity(position, level.getBlockState(position));
        // Loot seed is derived from the world seed and position so it is stable per chest
        chest.setLootTable(TABLE, level.getLevel().getSeed() ^ position.asLong());
        chunk.setBlockEntity(chest);
        // Marking the chest changed lets the loot table reference be saved with the chunk.
        chest.setChanged();
    }
}
