/*
 * Persists, per level, which village keys have finished their waystone step, with a UUID receipt
 * for each, and when unfinished ones may be tried again. Callers check ready first, then call
 * finish on success or retry on failure; both mark the data dirty so the level storage later
 * writes it through save, and load rebuilds both maps.
 */
package com.fentador.peaksandtalons.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class VillageWaystoneJournal extends SavedData
{
    private final Map<String, UUID> completed = new HashMap<>();
    private final Map<String, Long> retries = new HashMap<>();

    public static VillageWaystoneJournal get(ServerLevel level)
    {
        // Returns the instance already held in the level's data storage, or loads or creates it
        // under this name, so every caller shares one journal per level.
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(VillageWaystoneJournal::new, VillageWaystoneJournal::load, null),
                "peaksandtalons_village_waystones");
    }

    public boolean complete(String village) { return completed.containsKey(village); }
    public UUID receipt(String village) { return completed.get(village); }
    /**
     * A village with no retry entry defaults to 0, so it is ready at once; after retry at tick
     * 5000 it is ready again from tick 6200.
     */
    public boolean ready(String village, long gameTime) { return !complete(village) && gameTime >= retries.getOrDefault(village, 0L); }
    // Next attempt is allowed 1200 game ticks later.
    public void retry(String village, long gameTime) { retries.put(village, gameTime + 1200L); setDirty(); }
    /**
     * Dropping the retry entry keeps a stale cooldown out of later saves.
     */
    public void finish(String village, UUID receipt) { completed.put(village, receipt); retries.remove(village); setDirty(); }

    public static VillageWaystoneJournal load(CompoundTag tag, HolderLookup.Provider registries)
    {
        VillageWaystoneJournal journal = new VillageWaystoneJournal();
        CompoundTag completedTag = tag.getCompound("Completed");
        // Keys whose value isn't stored as a UUID are skipped silently.
        for (String id : completedTag.getAllKeys()) if (completedTag.hasUUID(id)) journal.completed.put(id, completedTag.getUUID(id));
        CompoundTag retryTag = tag.getCompound("Retries");
        for (String id : retryTag.getAllKeys()) journal.retries.put(id, retryTag.getLong(id));
        return journal;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries)
    {
        CompoundTag completedTag = new CompoundTag();
        completed.forEach(completedTag::putUUID);
        tag.put("Completed", completedTag);
        CompoundTag retryTag = new CompoundTag();
        retries.forEach(retryTag::putLong);
        tag.put("Retries", retryTag);
        return tag;
    }
}
