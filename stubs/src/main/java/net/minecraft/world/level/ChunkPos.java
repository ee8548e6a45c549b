// Stand-in for Minecraft's ChunkPos: chunk coordinates with vanilla packing and block bounds.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }
    public ChunkPos(long packed) { this((int) packed, (int) (packed >> 32)); }

    public long toLong() { return asLong(x, z); }
    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    public int getMiddleBlockX() { return (x << 4) + 8; }
    public int getMiddleBlockZ() { return (z << 4) + 8; }
    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public int getMaxBlockX() { return (x << 4) + 15; }
    public int getMaxBlockZ() { return (z << 4) + 15; }
    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && x == c.x && z == c.z; }
    @Override public int hashCode() { return (1664525 * x + 1013904223) ^ (1664525 * (z ^ -559038737) + 1013904223); }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
