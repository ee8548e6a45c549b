/*
 * Chooses four loot spots for a cave, two from each half of a fixed twelve-entry candidate table.
 * The Random is seeded from the world seed and the cave origin, so the same world and origin
 * always give the same choice.
 */
package com.fentador.peaksandtalons.world;

import java.util.Arrays;
import java.util.Random;

public final class OrdukLootPlan {
    private static final int[][] CANDIDATES = {
            {19, 2, 35}, {29, 2, 35}, {12, 2, 39}, {36, 2, 39}, {23, 2, 69}, {28, 2, 69},
            {3, 10, 51}, {45, 10, 51}, {3, 10, 60}, {45, 10, 60}, {18, 10, 69}, {30, 10, 69}
    };

    private OrdukLootPlan() {
    }

    public static int[] position(int index) {
        // Returns a copy so callers cannot alter the shared table.
        return CANDIDATES[index].clone();
    }

    // Picks two distinct candidates per floor (six candidates each), returned sorted
    public static int[] select(long worldSeed, int originX, int originZ) {
        Random random = new Random(worldSeed ^ originX * 341873128712L ^ originZ * 132897987541L ^ 0x4f5244554b4c4f4fL);
        int[] selected = new int[4];
        for (int floor = 0; floor < 2; floor++) {
            // Drawing second from five values and stepping past first keeps the pair distinct. If
            // first is 2, a draw of 2 becomes 3 and a draw of 1 stays 1.
            int first = random.nextInt(6);
            int second = random.nextInt(5);
            if (second >= first) {
                second++;
            }
            // The second floor's indices are offset by six, so the sorted result holds two values
            // in 0..5 and two in 6..11.
            selected[floor * 2] = floor * 6 + first;
            selected[floor * 2 + 1] = floor * 6 + second;
        }
        Arrays.sort(selected);
        return selected;
    }
}
