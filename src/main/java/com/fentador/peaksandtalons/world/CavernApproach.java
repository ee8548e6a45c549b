/*
 * Builds a fixed stepped path of block cells from an offshore point to the cavern mouth and
 * answers geometry questions about it. The corner list is expanded once into a cell-by-cell route,
 * and a parallel progress count marks which cells climb and which are level landings near a turn.
 * rise and stairDirection both read that count, while nearIndex, routeIndex and pillarIndex map
 * world columns back to route indices. profile and supportColumn stand apart: one interpolates
 * walk floors and the other tests a fixed footprint.
 */
package com.fentador.peaksandtalons.world;

import java.util.ArrayList;
import java.util.Arrays;

/** Authored offshore-to-mouth route. */
public final class CavernApproach {
    private CavernApproach() { }

    /**
     * profile takes LENGTH steps and so returns LENGTH + 1 floors.
     */
    public static final int LENGTH = 32;

    /**
     * Each consecutive pair of corners shares one coordinate, so every leg runs straight along x
     * or z.
     */
    private static final int[][] CORNERS = {
        {22, -88}, {22, -72}, {-24, -72}, {-24, -56}, {38, -56},
        {38, -40}, {-24, -40}, {-24, -24}, {24, -24}, {24, 0}
    };
    /**
     * Static fields initialise in textual order, so ROUTE must follow CORNERS and PROGRESS must
     * follow ROUTE.
     */
    private static final int[][] ROUTE = buildRoute();
    private static final int[] PROGRESS = progress();

    /**
     * Each leg adds its cells from its start up to but not including the next corner, so a corner
     * shared by two legs appears once, and the last corner is added after the loop. The legs here
     * total 306 steps, giving 307 cells.
     */
    private static int[][] buildRoute() {
        ArrayList<int[]> cells = new ArrayList<>();
        for (int k = 0; k < CORNERS.length - 1; k++) {
            int x = CORNERS[k][0], z = CORNERS[k][1];
            int tx = CORNERS[k + 1][0], tz = CORNERS[k + 1][1];
            for (; x != tx || z != tz;
                    x += Integer.signum(tx - x), z += Integer.signum(tz - z)) {
                cells.add(new int[] {x, z});
            }
        }
        cells.add(CORNERS[CORNERS.length - 1].clone());
        return cells.toArray(int[][]::new);
    }

    /**
     * Entry 0 is 0 and each later cell adds one, except cells within Manhattan distance 4 of any
     * corner, first and last included; those repeat the previous value and so form level landings.
     */
    private static int[] progress() {
        int[] result = new int[ROUTE.length];
        for (int i = 1; i < ROUTE.length; i++) {
            boolean landing = false;
            for (int[] c : CORNERS) {
                if (Math.abs(c[0] - ROUTE[i][0]) + Math.abs(c[1] - ROUTE[i][1]) <= 4) {
                    landing = true;
                }
            }
            result[i] = result[i - 1] + (landing ? 0 : 1);
        }
        return result;
    }

    public static int[][] mountainRoute() {
        // Hands out fresh copies of every cell so callers cannot change the shared route.
        return Arrays.stream(ROUTE).map(cell -> cell.clone()).toArray(int[][]::new);
    }

    public static int rise(int index, int totalRise) {
        // Scales the cell's progress against the final progress with integer division, so index 0
        // gives 0, the last index gives totalRise, and landing cells share their neighbour's
        // height. With totalRise 56, a cell at half the final progress gets 28.
        return totalRise * PROGRESS[index] / PROGRESS[PROGRESS.length - 1];
    }

    public static int nearIndex(int x, int z, int width) {
        // Only cells within Chebyshev distance width count, and among them the smallest squared
        // distance wins. Ties keep the earlier index because the comparison is strict, the result
        // is -1 when no cell qualifies, and width 0 demands an exact cell.
        int best = -1, distance = Integer.MAX_VALUE;
        for (int i = 0; i < ROUTE.length; i++) {
            int dx = x - ROUTE[i][0], dz = z - ROUTE[i][1];
            int d = dx * dx + dz * dz;
            if (Math.max(Math.abs(dx), Math.abs(dz)) <= width && d < distance) {
                distance = d;
                best = i;
            }
        }
        return best;
    }

    public static int routeIndex(int x, int z) { return nearIndex(x, z, 2); }

    /** Route index of the turn a pillar stands beside, five blocks outward of each inner corner;
        -1 when the column holds no pillar. */
    public static int pillarIndex(int x, int z) {
        // Only inner corners are checked, and each pillar sits five blocks further from x = 0 than
        // its corner; corner (-24, -72) has its pillar at (-29, -72).
        for (int k = 1; k < CORNERS.length - 1; k++) {
            int[] c = CORNERS[k];
            if (x == c[0] + (c[0] < 0 ? -5 : 5) && z == c[1]) {
                return nearIndex(c[0], c[1], 0);
            }
        }
        return -1;
    }

    public static int[] stairDirection(int index, int totalRise) {
        // A direction is returned only when this cell is higher than the previous one, and it is
        // the unit step from the previous cell; level cells and index 0 get {0, 0}.
        if (index > 0 && rise(index, totalRise) > rise(index - 1, totalRise)) {
            return new int[] {ROUTE[index][0] - ROUTE[index - 1][0],
                ROUTE[index][1] - ROUTE[index - 1][1]};
        }
        return new int[] {0, 0};
    }

    /** Walk floors from the approach mouth to a sampled coastline point. */
    public static int[] profile(int mouthFloor, int terrainFloor) {
        // A height gap over 16 is refused with null.
        if (Math.abs(terrainFloor - mouthFloor) > 16) return null;
        int[] result = new int[LENGTH + 1];
        for (int i = 0; i <= LENGTH; i++) {
            // Linear interpolation rounded per step; mouth 64 and terrain 72 give 68 at i = 16.
            result[i] = mouthFloor + (int) Math.round(
                (terrainFloor - mouthFloor) * (double) i / LENGTH);
        }
        return result;
    }

    /** Whether a column lies within the support footprint. */
    public static boolean supportColumn(int x, int z) {
        // Three rectangles stacked along z: x 18..30 for z -32..-1, x 7..41 for z 0..24, and x
        // 0..48 for z 25..72.
        return (z >= 0 && z < 25 && x >= 7 && x <= 41)
            || (z >= -32 && z < 0 && x >= 18 && x <= 30)
            || (z >= 25 && z <= 72 && x >= 0 && x <= 48);
    }
}
