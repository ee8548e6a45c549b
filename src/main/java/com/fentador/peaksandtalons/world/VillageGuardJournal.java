/*
 * Persists the guard budget per level as saved data. The get method loads or creates the single
 * instance under a fixed name. The load method rebuilds counts from the "Allocated" compound, and
 * save writes the current counts back under that key.
 */
package com.fentador.peaksandtalons.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class VillageGuardJournal extends SavedData {
    public final VillageGuardBudget budget = new VillageGuardBudget();

    public static VillageGuardJournal get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(VillageGuardJournal::new, VillageGuardJournal::load, null),
                "peaksandtalons_village_guards");
    }

    public static VillageGuardJournal load(CompoundTag tag, HolderLookup.Provider registries) {
        VillageGuardJournal journal = new VillageGuardJournal();
        // A missing "Allocated" tag yields an empty compound, so a fresh save starts with no
        // village counted.
        CompoundTag allocated = tag.getCompound("Allocated");
        for (String villageId : allocated.getAllKeys()) {
            // Counts pass through restore, so out-of-range stored values are clamped on load.
            journal.budget.restore(villageId, allocated.getInt(villageId));
        }
        return journal;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag allocated = new CompoundTag();
        // Each village key becomes an int entry named by that key.
        budget.snapshot().forEach(allocated::putInt);
        tag.put("Allocated", allocated);
        return tag;
    }
}
