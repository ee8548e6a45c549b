/*
 * Counts guards allotted per village key and refuses claims once a key reaches three. Snapshot and
 * restore let the counts be saved and reloaded.
 */
package com.fentador.peaksandtalons.world;

import java.util.HashMap;
import java.util.Map;

public final class VillageGuardBudget {
    public static final int LIMIT = 3;

    private final Map<String, Integer> allocated = new HashMap<>();

    public boolean claim(String villageId) {
        int count = allocated.getOrDefault(villageId, 0);
        if (count >= LIMIT) {
            return false;
        }
        allocated.put(villageId, count + 1);
        return true;
    }

    public boolean full(String villageId) {
        return allocated.getOrDefault(villageId, 0) >= LIMIT;
    }

    public Map<String, Integer> snapshot() {
        return Map.copyOf(allocated);
    }

    public void restore(String villageId, int count) {
        // Loaded counts are clamped to 0..LIMIT, so a stored 5 becomes 3 and a stored -1 becomes
        // 0.
        allocated.put(villageId, Math.max(0, Math.min(LIMIT, count)));
    }
}
