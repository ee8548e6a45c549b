/*
 * Persists the Orduk encounter ledger in the overworld's data storage under
 * "peaksandtalons_progression". get loads or creates the instance; save writes each encounter as a
 * compound with its key, completion flag and sorted player UUIDs, and load rebuilds the ledger
 * entry by entry through restore.
 */
package com.fentador.peaksandtalons.multiplayer;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class ProgressionSavedData extends SavedData {
  /**
   * Callers change this directly and must call setDirty so the change is written.
   */
  public final EncounterLedger encounters = new EncounterLedger();

  public static ProgressionSavedData get(MinecraftServer server) {
    return server.overworld()
        .getDataStorage()
        .computeIfAbsent(
            new Factory<>(ProgressionSavedData::new, ProgressionSavedData::load),
            "peaksandtalons_progression");
  }

  public static ProgressionSavedData load(CompoundTag root, HolderLookup.Provider lookup) {
    ProgressionSavedData data = new ProgressionSavedData();
    // A missing list reads as empty, so a fresh tag loads an empty ledger.
    ListTag entries = root.getList("encounters", Tag.TAG_COMPOUND);
    for (int i = 0; i < entries.size(); i++) {
      CompoundTag entry = entries.getCompound(i);
      Set<UUID> players = new HashSet<>();
      // UUIDs are stored as int arrays, matching NbtUtils.createUUID in save.
      ListTag ids = entry.getList("players", Tag.TAG_INT_ARRAY);
      for (int j = 0; j < ids.size(); j++) players.add(NbtUtils.loadUUID(ids.get(j)));
      data.encounters.restore(entry.getString("key"), players, entry.getBoolean("complete"));
    }
    return data;
  }

  @Override
  public CompoundTag save(CompoundTag root, HolderLookup.Provider lookup) {
    ListTag entries = new ListTag();
    encounters.snapshot().forEach((key, players) -> {
      CompoundTag entry = new CompoundTag();
      entry.putString("key", key);
      // Completion comes from the live ledger, since snapshot carries only players.
      entry.putBoolean("complete", encounters.completed(key));
      ListTag ids = new ListTag();
      // Sorted so the same set always saves in the same order.
      players.stream().sorted().forEach(id -> ids.add(NbtUtils.createUUID(id)));
      entry.put("players", ids);
      entries.add(entry);
    });
    root.putInt("version", 1);
    root.put("encounters", entries);
    return root;
  }
}
