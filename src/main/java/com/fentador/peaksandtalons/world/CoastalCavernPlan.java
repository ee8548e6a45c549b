/*
 * Describes the coastal cavern's layout in a local frame and checks whether sampled terrain can
 * host it. Shape predicates such as water, dock, walkway, pillar and vegetationBuffer classify a
 * local column, drawing on CavernApproach for the route and pillars. candidateBases derives
 * descending base heights from sampled floors, and mountainBase takes the first one MountainBlend
 * accepts. rejection runs the site checks in a fixed order and returns the name of the first
 * failure.
 */
package com.fentador.peaksandtalons.world;

import java.util.ArrayList;
import java.util.Collections;

/** Layout and suitability checks for the coastal cavern. */
public final class CoastalCavernPlan {
    private CoastalCavernPlan() { }

    public static final int MIN_X = -40, MAX_X = 56, MIN_Z = -176, MAX_Z = 80;
    public static final int DEPTH = 10, BAY_SHIFT = 64;
    public static final int MIN_RISE = 40, MAX_RISE = 200;
    public static final int ROOF_COVER = 12, PREFERRED_RISE = 56;
    public static final int CORE_COVER = 36;
    public static final int MAX_CUT = 64;

    public interface Terrain {
        int floor(int x, int z);
        boolean ocean(int x, int z);
        /**
         * By default bottom is ignored, and a column counts as rock when its floor reaches top.
         */
        default boolean rock(int x, int bottom, int top, int z) { return floor(x, z) >= top; }
    }

    public static int[] rotate(int x, int z, int quarterTurns) {
        // Masking with 3 keeps negative turns valid, so -1 acts as 3; one turn maps (1, 0) to (0,
        // 1).
        return switch (quarterTurns & 3) {
            case 1 -> new int[] {-z, x};
            case 2 -> new int[] {-x, -z};
            case 3 -> new int[] {z, -x};
            default -> new int[] {x, z};
        };
    }

    public static boolean water(int x, int z) {
        z += BAY_SHIFT; // shift z into the bay's frame
        // In the shifted frame the disc is centred at (-8, -40) with radius 24, since 576 is 24
        // squared; in local terms its centre is at z = -104.
        int dx = x + 8, dz = z + 40;
        return (z >= -104 && z <= -40 && x >= -24 && x <= 8)
            || (dx * dx + dz * dz <= 576 && x <= 16)
            || (x >= -8 && x <= 16 && z >= -58 && z <= -22);
    }

    public static boolean dock(int x, int z) { return x >= 17 && x <= 26 && z >= -120 && z <= -88; }

    public static boolean walkway(int x, int z) {
        // A column is walkway if it is dock, within two blocks of the approach route, or in the
        // strip x 18..26, z 0..25.
        return dock(x, z) || CavernApproach.routeIndex(x, z) >= 0
            || (x >= 18 && x <= 26 && z >= 0 && z <= 25);
    }

    public static boolean vegetationBuffer(int x, int z) {
        return (x >= MIN_X && x <= 34 && z >= MIN_Z && z <= MIN_Z + 96)
            || (x >= -34 && x <= 48 && z >= -88 && z <= 8);
    }

    public static boolean pillar(int x, int z) {
        return (x == 29 && (z == -112 || z == -88)) || CavernApproach.pillarIndex(x, z) >= 0;
    }

    public static int mountainBase(Terrain t, int sea) {
        // Candidates come highest first, so the highest eligible base wins; -1 means none passed.
        for (int base : candidateBases(t, sea)) {
            if (MountainBlend.eligible(t, sea, base)) return base;
        }
        return -1;
    }

    public static int[] candidateBases(Terrain t, int sea) {
        ArrayList<Integer> h = new ArrayList<>();
        // Samples a 13 by 12 grid every 4 blocks over the mountain area, 156 floors in all.
        for (int x = 0; x <= 48; x += 4) {
            for (int z = 28; z <= 72; z += 4) h.add(t.floor(x, z));
        }
        Collections.sort(h);
        // After sorting, the lower-quartile floor minus CORE_COVER sets the top, capped at sea +
        // MAX_RISE. With sea 63 and a quartile floor of 180, top is 144 and bottom 103. That gives
        // 144, 136, 128, 120, 112, 104 and then 103, because the bottom is appended when the
        // 8-block steps miss it.
        int top = h.get(h.size() / 4) - CORE_COVER;
        top = Math.min(top, sea + MAX_RISE);
        int bottom = sea + MIN_RISE;
        // The result is empty when the terrain leaves no room above sea + MIN_RISE.
        if (top < bottom) return new int[0];
        ArrayList<Integer> out = new ArrayList<>();
        for (int b = top; b >= bottom; b -= 8) out.add(b);
        if (out.get(out.size() - 1) != bottom) out.add(bottom);
        return out.stream().mapToInt(Integer::intValue).toArray();
    }

    public static boolean suitable(Terrain t, int sea) { return rejection(t, sea) == null; }

    /** Null when suitable; otherwise the name of the first failing check. */
    public static String rejection(Terrain t, int sea) {
        if (mountainBase(t, sea) < 0) return "rock-envelope";
        for (int x = -32; x <= 16; x += 8) {
            for (int z = -160; z <= -80; z += 8) {
                // Sampled bay columns must lie no more than 6 blocks above sea level.
                if (water(x, z) && t.floor(x, z) > sea + 6) return "bay-terrain";
            }
        }
        for (int x = -24; x <= 8; x += 8) {
            for (int z = -200; z <= -168; z += 8) {
                if (!t.ocean(x, z)) return "ocean-connection";
            }
        }
        for (int x = -24; x <= 8; x++) {
            for (int z = -200; z <= -168; z++) {
                // Every column of the offshore strip must lie at least DEPTH + 1 below sea; with
                // sea 63, each floor must be 52 or lower.
                if (t.floor(x, z) > sea - DEPTH - 1) return "water-depth";
            }
        }
        // The base is recomputed here, and the first check already ensured it is not -1.
        int base = mountainBase(t, sea);
        for (int x = -8; x <= 56; x++) {
            for (int z = 25; z <= 80; z++) {
                // With the default rock test, each column needs a floor of at least base - 9.
                if (!t.rock(x, base - ROOF_COVER, base - ROOF_COVER + 3, z)) {
                    return "foundation-density";
                }
            }
        }
        return null;
    }
}
