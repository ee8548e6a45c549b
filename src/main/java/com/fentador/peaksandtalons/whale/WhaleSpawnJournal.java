/*
 * Persists a level's whale placement state as saved data under one fixed key: status, origin and
 * target, the whale's UUID, the candidate cursor and the chunk request count. get returns the
 * stored instance or a new one with default values, and load and save mirror each other field by
 * field.
 */
package com.fentador.peaksandtalons.whale;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class WhaleSpawnJournal extends SavedData {
    /**
     * Default for a freshly created journal; the spawn-position hook overwrites it only in new
     * worlds.
     */
    public String status = "EXISTING_WORLD_UNCHANGED";
    public BlockPos origin = BlockPos.ZERO, target = BlockPos.ZERO;
    public UUID whaleId;
    public int cursor, chunkRequests;
    public boolean originSet;

    public static WhaleSpawnJournal get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new Factory<>(WhaleSpawnJournal::new, WhaleSpawnJournal::load, null), "peaksandtalons_initial_whale");
    }
    static WhaleSpawnJournal load(CompoundTag tag, HolderLookup.Provider registries) {
        // Positions are stored as packed longs and decoded with BlockPos.of.
        WhaleSpawnJournal j = new WhaleSpawnJournal(); j.status = tag.getString("Status"); j.origin = BlockPos.of(tag.getLong("Origin")); j.target = BlockPos.of(tag.getLong("Target"));
        j.originSet = tag.getBoolean("OriginSet"); j.cursor = tag.getInt("Cursor"); j.chunkRequests = tag.getInt("ChunkRequests");
        if (tag.hasUUID("Whale")) j.whaleId = tag.getUUID("Whale"); return j;
    }
    @Override public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putString("Status", status); tag.putLong("Origin", origin.asLong()); tag.putLong("Target", target.asLong()); tag.putBoolean("OriginSet", originSet);
        tag.putInt("Cursor", cursor); tag.putInt("ChunkRequests", chunkRequests); if (whaleId != null) tag.putUUID("Whale", whaleId); return tag;
    }
}
