package com.fentador.peaksandtalons.multiplayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-world hunt state kept in the overworld's data storage: the ledger of participants and
 * completed groups, plus the eagle UUIDs killed per group.
 */
public final class HuntSavedData extends SavedData {
  public final EncounterLedger hunts = new EncounterLedger();
  private final Map<String, Set<UUID>> kills = new HashMap<>();

  public static HuntSavedData get(MinecraftServer server) {
    return server.overworld()
        .getDataStorage()
        .computeIfAbsent(new Factory<>(HuntSavedData::new, HuntSavedData::load), "peaksandtalons_hunts");
  }

  public void killed(String group, UUID bird) {
    // Kills are a set, so the same eagle reported twice counts once.
    if (kills.computeIfAbsent(group, key -> new HashSet<>()).add(bird)) setDirty();
    // A hunt group counts as completed once three of its eagles are dead.
    if (kills.get(group).size() >= 3) {
      // This also runs on every later kill past the third. Completing again is a no-op in the
      // ledger, but the data is marked dirty again.
      hunts.complete(group);
      setDirty();
    }
  }

  public static HuntSavedData load(CompoundTag root, HolderLookup.Provider lookup) {
    HuntSavedData data = new HuntSavedData();
    ListTag entries = root.getList("hunts", Tag.TAG_COMPOUND);
    for (int i = 0; i < entries.size(); i++) {
      CompoundTag t = entries.getCompound(i);
      String key = t.getString("key");
      data.hunts.restore(key, ids(t, "players"), t.getBoolean("complete"));
      // An entry without a kills list loads as an empty set.
      data.kills.put(key, ids(t, "kills"));
    }
    return data;
  }

  private static Set<UUID> ids(CompoundTag t, String key) {
    Set<UUID> ids = new HashSet<>();
    // A missing list reads as empty, so the result is an empty set rather than an error.
    ListTag list = t.getList(key, Tag.TAG_INT_ARRAY);
    for (int i = 0; i < list.size(); i++) ids.add(NbtUtils.loadUUID(list.get(i)));
    return ids;
  }

  private static ListTag tags(Set<UUID> ids) {
    ListTag t = new ListTag();
    // Sorting keeps the saved order the same from one save to the next.
    ids.stream().sorted().forEach(id -> t.add(NbtUtils.createUUID(id)));
    return t;
  }

  @Override
  public CompoundTag save(CompoundTag root, HolderLookup.Provider lookup) {
    ListTag list = new ListTag();
    Map<String, Set<UUID>> snapshot = new HashMap<>(hunts.snapshot());
    // Groups with kills but no ledger entry are still written, with an empty player list, so their
    // kill counts survive a reload.
    kills.keySet().forEach(key -> snapshot.putIfAbsent(key, Set.of()));
    snapshot.forEach((key, players) -> {
      CompoundTag t = new CompoundTag();
      t.putString("key", key);
      t.putBoolean("complete", hunts.completed(key));
      t.put("players", tags(players));
      t.put("kills", tags(kills.getOrDefault(key, Set.of())));
      list.add(t);
    });
    root.put("hunts", list);
    root.putInt("version", 1);
    return root;
  }
}
