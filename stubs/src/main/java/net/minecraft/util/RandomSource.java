// Stand-in for Minecraft's RandomSource: deterministic per seed (vanilla's legacy LCG, which is java.util.Random's).
package net.minecraft.util;

import java.util.Random;

/**
 * Minecraft's RandomSource also has setSeed, nextGaussian and fork, which this stub lacks.
 */
public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public long nextLong() { return r.nextLong(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
        };
    }

    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
}
