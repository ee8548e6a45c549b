package com.fentador.peaksandtalons.tools;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per pool builder points, XP progress, and unlocks, stored with the overworld.
 */
public final class ToolsData extends SavedData {
    /**
     * Fields are changed in place and this class never calls setDirty, so a change is saved only
     * after the caller marks the data dirty.
     */
    public static final class Pool {
        public int points;
        public int progress;
        /** True once the quest points were counted. */
        public boolean questsCounted;
        /**
         * The insertion order is kept, so unlocks are saved and reloaded in the order they were
         * added.
         */
        public final Set<String> unlocked = new LinkedHashSet<>();
    }

    private final Map<UUID, Pool> pools = new HashMap<>();

    public static ToolsData get(MinecraftServer server) {
        // The name given here is the storage key, so renaming it starts every pool from empty.
        return server.overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(
                ToolsData::new, ToolsData::load, null), "peaksandtalons_tools");
    }

    public Pool pool(UUID id) {
        // A missing pool is created empty on first lookup, so this never returns null and any id
        // looked up is saved from then on.
        return pools.computeIfAbsent(id, k -> new Pool());
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag all = new CompoundTag();
        pools.forEach((id, pool) -> {
            CompoundTag p = new CompoundTag();
            p.putInt("points", pool.points);
            p.putInt("progress", pool.progress);
            p.putBoolean("quests", pool.questsCounted);
            ListTag list = new ListTag();
            for (String s : pool.unlocked) {
                list.add(StringTag.valueOf(s));
            }
            p.put("unlocked", list);
            all.put(id.toString(), p);
        });
        tag.put("pools", all);
        return tag;
    }

    static ToolsData load(CompoundTag tag, HolderLookup.Provider registries) {
        ToolsData data = new ToolsData();
        CompoundTag all = tag.getCompound("pools");
        for (String key : all.getAllKeys()) {
            UUID id;
            try {
                id = UUID.fromString(key);
            } catch (IllegalArgumentException e) {
                // A key that is not a UUID is skipped so one bad entry can't fail the whole load.
                continue;
            }
            CompoundTag p = all.getCompound(key);
            Pool pool = data.pool(id);
            // Missing keys read as 0 or false, so a partial entry loads with fresh values.
            pool.points = p.getInt("points");
            pool.progress = p.getInt("progress");
            pool.questsCounted = p.getBoolean("quests");
            // Only string entries are read; a list stored with any other element type reads as
            // empty.
            for (Tag t : p.getList("unlocked", Tag.TAG_STRING)) {
                pool.unlocked.add(t.getAsString());
            }
        }
        return data;
    }
}
