/*
 * Persists every player's ledger and respec cooldown as one saved-data record, restoring them from
 * NBT on load and writing them back on save. Callers obtain the single instance through get, fetch
 * or create a ledger by UUID, and must call setDirty after changing a ledger so the change is
 * written.
 */
package com.fentador.peaksandtalons.rpg;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/** Survives restarts and is keyed by immutable player UUID. */
public final class RpgSavedData extends SavedData {
  private final Map<UUID, RpgLedger> players = new HashMap<>();
  private final Map<UUID, Long> respecAfter = new HashMap<>();
  /**
   * Stored in the overworld's data storage under "peaksandtalons_rpg", so every dimension shares
   * one instance. The Factory builds an empty instance when nothing is stored and uses load
   * otherwise.
   */
  public static RpgSavedData get(ServerPlayer p) { return p.server.overworld().getDataStorage().computeIfAbsent(new Factory<>(RpgSavedData::new, RpgSavedData::load), "peaksandtalons_rpg"); }
  /**
   * A ledger created here is not marked dirty; it is saved only once something calls setDirty.
   */
  public RpgLedger ledger(UUID id) { return players.computeIfAbsent(id, k -> new RpgLedger()); }
  public long respecAfter(UUID id) { return respecAfter.getOrDefault(id, 0L); }
  /**
   * Marks dirty so the new cooldown tick survives a restart.
   */
  public void respecAfter(UUID id, long ticks) { respecAfter.put(id, ticks); setDirty(); }

  public static RpgSavedData load(CompoundTag root, HolderLookup.Provider lookup) {
    RpgSavedData data = new RpgSavedData(); ListTag entries = root.getList("players", Tag.TAG_COMPOUND);
    // Entries without an id are skipped, and negative point totals are clamped to 0. Only names in
    // RpgLedger.ACTIONS are restored, with ranks capped at 2. A missing respec_after reads as 0,
    // which means no cooldown.
    for (int i = 0; i < entries.size(); i++) { CompoundTag t = entries.getCompound(i); if (!t.hasUUID("id")) continue; UUID id = t.getUUID("id"); RpgLedger l = data.ledger(id); l.abilityPoints = Math.max(0, t.getInt("ap")); l.skillPoints = Math.max(0, t.getInt("sp")); ListTag ms = t.getList("milestones", Tag.TAG_STRING); for (int j = 0; j < ms.size(); j++) l.milestones.add(ms.getString(j)); CompoundTag purchases = t.getCompound("purchases"); for (String a : RpgLedger.ACTIONS) { int rank = purchases.getInt(a); if (rank > 0) l.purchases.put(a, Math.min(2, rank)); } data.respecAfter.put(id, t.getLong("respec_after")); }
    return data;
  }

  public CompoundTag save(CompoundTag root, HolderLookup.Provider lookup) {
    // Milestones are written sorted so the output is stable. respec_after falls back to 0 for
    // players who never respecced.
    ListTag entries = new ListTag(); players.forEach((id, l) -> { CompoundTag t = new CompoundTag(); t.putUUID("id", id); t.putInt("ap", l.abilityPoints); t.putInt("sp", l.skillPoints); t.putLong("respec_after", respecAfter(id)); ListTag ms = new ListTag(); l.milestones.stream().sorted().forEach(s -> ms.add(StringTag.valueOf(s))); t.put("milestones", ms); CompoundTag owned = new CompoundTag(); l.purchases.forEach(owned::putInt); t.put("purchases", owned); entries.add(t); });
    // load does not read the version number written here.
    root.putInt("version", 1); root.put("players", entries); return root;
  }
}
