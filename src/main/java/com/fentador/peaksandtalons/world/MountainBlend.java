package com.fentador.peaksandtalons.world;

import java.util.function.BiPredicate;

/** Pure cap and support geometry for blending the mountain into the terrain. */
public final class MountainBlend {
    public static final int MAX_ADDED_HEIGHT = 32;
    public static final int MAX_ABOVE_SURFACE_VOLUME = 24_000;
    public static final int FILL_DEPTH = 12;
    public static final double MAX_VOID_FRACTION = .25;
    private MountainBlend() {}

    /** Target surface height of the cap, dropping two blocks per block outside the core. */
    public static int cap(int x, int z, int base) {
        // Border is how far the column lies outside x 0..48 or beyond z 72. There is no lower
        // bound on z.
        int border = Math.max(0, -x); border = Math.max(border, x - 48); border = Math.max(border, z - 72);
        double ridge = 2 * Math.sin((x + 11) * .11) + Math.cos((z - 19) * .14);
        // Ridge stays within [-3, 3], so the core cap lies between base + 47 and base + 53.
        // Example: x = -8 lowers it by 16.
        return base + 47 + (int)Math.floor(3 + ridge) - 2 * border;
    }
    public static boolean eligible(CoastalCavernPlan.Terrain terrain, int sea, int base) {
        return rejection(terrain, sea, base).equals("accepted");
    }

    /** Cheap checks on a 4-block core grid and the exact border, run before the full column scan. */
    public static String preflight(CoastalCavernPlan.Terrain terrain, int sea, int base) {
        if (base < sea + CoastalCavernPlan.MIN_RISE || base > sea + CoastalCavernPlan.MAX_RISE) return "base_height";
        int summit = terrain.floor(24, 47), anchors = 0, samples = 0;
        for (int x = 0; x <= 48; x += 4) for (int z = 28; z <= 72; z += 4) {
            int floor = terrain.floor(x, z);
            summit = Math.max(summit, floor); ++samples;
            if (floor >= base + CoastalCavernPlan.CORE_COVER) ++anchors;
        }
        // At least three quarters of the 156 core samples must reach CORE_COVER above base.
        if (anchors * 4 < samples * 3) return "core_anchor";
        if (summit < base + CoastalCavernPlan.CORE_COVER) return "summit";
        // The natural floor along the whole border must reach the cap.
        for (int x = -8; x <= 56; x++) for (int edge : new int[]{25, 80}) if (terrain.floor(x, edge) < cap(x, edge, base) - (edge == 25 ? 1 : 0)) return "border";
        // The z-edge loop already covers the corners, so this loop runs only z 26 to 79.
        for (int z = 26; z < 80; z++) for (int edge : new int[]{-8, 56}) if (terrain.floor(edge, z) < cap(edge, z, base)) return "border";
        return "accepted";
    }

    /** Full check of every column: border, per-column raise and total added volume. */
    public static String rejection(CoastalCavernPlan.Terrain terrain, int sea, int base) {
        String cheap = preflight(terrain, sea, base);
        if (!cheap.equals("accepted")) return cheap;
        // Volume is a long. Each column adds how far it must be raised, and the scan stops at the
        // first exceeded limit.
        long volume = 0;
        for (int x = -8; x <= 56; x++) for (int z = 25; z <= 80; z++) {
            int cap = cap(x, z, base), floor = terrain.floor(x, z), raised = Math.max(0, cap - floor);
            if (x == -8 || x == 56 || z == 25 || z == 80) {
                if (floor < cap - (z == 25 ? 1 : 0)) return "border";
            }
            if (raised > MAX_ADDED_HEIGHT) return "column_raise";
            volume += raised;
            if (volume > MAX_ABOVE_SURFACE_VOLUME) return "surface_volume";
        }
        return "accepted";
    }

    /** Whether no more than a quarter of the sampled columns lack ground. */
    public static boolean foundation(BiPredicate<Integer, Integer> groundedColumn) {
        int total = 0, voids = 0;
        for (int x = -8; x <= 56; x += 8) for (int z = 25; z <= 80; z += 8) {
            ++total; if (!groundedColumn.test(x, z)) ++voids;
        }
        // The 8-block grid has 63 samples, so more than 15 voids fails. After the second pass
        // there are 238 samples, and more than 59 voids fails.
        if (voids > total * MAX_VOID_FRACTION) return false;
        // Sample the rest of the 4-block grid only once the 8-block grid passes.
        for (int x = -8; x <= 56; x += 4) for (int z = 25; z <= 80; z += 4) if ((x + 8) % 8 != 0 || (z - 25) % 8 != 0) {
            ++total; if (!groundedColumn.test(x, z)) ++voids;
        }
        if (voids > total * MAX_VOID_FRACTION) return false;
        return true;
    }

    /** Whether a block belongs to the support fill outside the finished core. */
    public static boolean reinforcement(int x, int y, int z, int base) {
        if (x < -8 || x > 56 || z < 25 || z > 80 || y < base - FILL_DEPTH || y > cap(x, z, base)) return false;
        // Inside the core footprint, only blocks below base or above base + 35 count as fill.
        return x < 0 || x > 48 || z > 72 || y < base || y > base + 35;
    }

    /** Deterministic material index in [0, 11) from coarse 5x4x5 cells. */
    public static int material(int x, int y, int z) {
        // Multiplication binds tighter than ^, so each cell coordinate is scaled before mixing.
        // floorMod keeps negative hashes in range.
        long h = Math.floorDiv(x, 5)*73_428_767L ^ Math.floorDiv(y, 4)*912_931L ^ Math.floorDiv(z, 5)*42_317_861L;
        return Math.floorMod(h, 11);
    }
}
