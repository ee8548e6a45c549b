// Stand-in for Minecraft's Climate: the Sampler holds the seed's synthetic terrain (heights and biomes in block coordinates).
package net.minecraft.world.level.biome;

import net.minecraft.resources.*;

public class Climate {
    /**
     * Terrain by 1024-block cells (the seed picks each cell's kind): PLAINS (ground at 66..68, some with a river along x),
     * OCEAN (a deep basin, floor 41, a quarter frozen), MOUNTAINS (a peak up to 173) and, rarely (1 in 250), COAST: a
     * mountain island (summit 195, sea + 132) whose slope falls into a deep ring of sea (floor 41) within about 300 blocks.
     * Sea level is 63; every feature stays inside its cell, so cell borders are plains.
     */
    public record Sampler(long seed) {
        public static final int CELL = 1024, SEA = 63;
        public enum Kind { PLAINS, OCEAN, MOUNTAINS, COAST }

        private static long stir(long h) {
            h = (h ^ h >>> 30) * 0xBF58476D1CE4E5B9L;
            h = (h ^ h >>> 27) * 0x94D049BB133111EBL;
            return h ^ h >>> 31;
        }

        private long mix(long a, long b) { return stir(stir(stir(seed) + a) + b); }

        public Kind kind(int cellX, int cellZ) {
            double u = (mix(cellX, cellZ) >>> 11) * 0x1.0p-53;
            return u < 0.004 ? Kind.COAST : u < 0.13 ? Kind.OCEAN : u < 0.28 ? Kind.MOUNTAINS : Kind.PLAINS;
        }

        public boolean frozen(int cellX, int cellZ) { return (mix(cellZ, cellX) & 3) == 0; }
        /** The cell's feature centre (cell centre moved up to 32 blocks), as {x, z}. */
        public int[] centre(int cellX, int cellZ) {
            long h = mix(cellX + 7, cellZ - 13);
            return new int[]{cellX * CELL + CELL / 2 + (int) Math.floorMod(h, 65) - 32, cellZ * CELL + CELL / 2 + (int) Math.floorMod(h >> 20, 65) - 32};
        }

        /** The first free block above the ground or sea floor at (x, z). */
        public int height(int x, int z) {
            int cx = Math.floorDiv(x, CELL), cz = Math.floorDiv(z, CELL);
            int[] c = centre(cx, cz);
            double r = Math.hypot(x - c[0], z - c[1]);
            int plains = 67 + (int) Math.round(Math.sin(x * 0.013) + Math.cos(z * 0.011));
            return switch (kind(cx, cz)) {
                case PLAINS -> river(cx, cz, z) ? SEA - 3 : plains;
                case OCEAN -> (int) Math.round(r < 400 ? 41 : r < 440 ? 41 + (plains - 41) * (r - 400) / 40 : plains);
                case MOUNTAINS -> (int) Math.max(plains, Math.round(SEA + 110 - r * 0.4));
                case COAST -> (int) Math.round(r < 60 ? 175 + (60 - r) / 3 : r < 283 ? 175 - (r - 60) * 0.6 : r < 420 ? 41 : r < 460 ? 41 + (plains - 41) * (r - 420) / 40 : plains);
            };
        }

        private boolean river(int cx, int cz, int z) {
            long h = mix(cx * 31L, cz * 17L);
            return (h & 1) == 0 && Math.abs(z - (cz * CELL + 200 + (int) Math.floorMod(h >> 8, 600))) <= 4;
        }

        /** The biome at block (x, z): by the cell's kind and the ground height there. */
        public ResourceKey<Biome> biome(int x, int z) {
            int cx = Math.floorDiv(x, CELL), cz = Math.floorDiv(z, CELL), h = height(x, z);
            boolean cold = frozen(cx, cz);
            Kind kind = kind(cx, cz);
            if (kind == Kind.PLAINS) return h < SEA ? (cold ? Biomes.FROZEN_RIVER : Biomes.RIVER) : Biomes.PLAINS;
            if (h <= SEA - 12) return kind == Kind.OCEAN && cold ? Biomes.DEEP_FROZEN_OCEAN : Biomes.DEEP_OCEAN;
            if (h < SEA) return kind == Kind.OCEAN && cold ? Biomes.FROZEN_OCEAN : Biomes.OCEAN;
            if (h <= SEA + 2 && kind != Kind.MOUNTAINS) return Biomes.BEACH;
            return h >= SEA + 76 ? Biomes.JAGGED_PEAKS : h >= SEA + 30 ? Biomes.MEADOW : Biomes.PLAINS;
        }
    }
}
