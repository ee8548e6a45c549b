package com.fentador.peaksandtalons.whale;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntPredicate;

/**
 * Pure rules for where a whale site may go: candidate offsets inside {@link #RADIUS}, and a
 * per-column water and clearance check. Kept free of Minecraft types.
 */
public final class WhaleSitePolicy {

    /** How far out a site is accepted, in blocks. */
    public static final int RADIUS = 500;
    /** Half the footprint width (x and z). */
    public static final int HALF_WIDTH = 24;
    /** Full footprint width: 49 (-24..24). */
    public static final int WIDTH = HALF_WIDTH * 2 + 1;
    /** Blocks below sea level that must be water. */
    public static final int DEPTH = 12;
    /** Columns per tested spot. */
    public static final int COLUMNS = WIDTH * WIDTH;
    /** Columns tested per tick. */
    public static final int COLUMNS_PER_TICK = 32;

    /**
     * Block offsets along x and z from the origin.
     */
    public record Offset(int x, int z) {
    }

    private static final List<Offset> SITES = makeSites();

    private WhaleSitePolicy() {
    }

    /**
     * The candidate sites as offsets from the origin: a grid inside the 500-block disc, closest first.
     */
    public static List<Offset> candidates() {
        return SITES;
    }

    private static List<Offset> makeSites() {
        ArrayList<Offset> sites = new ArrayList<>();
        // Grid step of 16 blocks.
        int limit = RADIUS;
        // The loop starts at -(500 / 16) * 16 = -496 so every point is a multiple of 16. It stops
        // at 496 because the next step, 512, passes the limit.
        for (int x = -(limit / 16) * 16; x <= limit; x += 16) {
            for (int z = -(limit / 16) * 16; z <= limit; z += 16) {
                // The distance check uses squares to skip sqrt; 500 * 500 = 250000 fits easily in
                // an int.
                if (x * x + z * z <= limit * limit) {
                    sites.add(new Offset(x, z));
                }
            }
        }
        // Closest to the origin first.
        sites.sort(Comparator.comparingInt(o -> o.x() * o.x() + o.z() * o.z()));
        // The copy is immutable because the same list is handed to every caller.
        return List.copyOf(sites);
    }

    /**
     * True when the column is water and clear from {@code sea - DEPTH} to {@code sea - 1}, and clear
     * from {@code sea} to {@code sea + 3}.
     */
    public static boolean columnFits(IntPredicate isWater, IntPredicate isClear, int sea) {
        // The 12 layers from sea - 12 to sea - 1 must be water and clear. The first failing y ends
        // the check.
        for (int y = sea - DEPTH; y < sea; y++) {
            if (!isWater.test(y) || !isClear.test(y)) {
                return false;
            }
        }
        for (int y = sea; y <= sea + 3; y++) {
            if (!isClear.test(y)) {
                return false;
            }
        }
        return true;
    }
}
