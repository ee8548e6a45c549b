// Stand-in for Minecraft's BoundingBox: a mutable integer box (inclusive corners).
package net.minecraft.world.level.levelgen.structure;

import java.util.*;
import net.minecraft.core.*;

public class BoundingBox {
    private int minX, minY, minZ, maxX, maxY, maxZ;

    public BoundingBox(BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ()); }

    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        // Swapped corners are put in order silently here, while Minecraft also logs the
        // inconsistent box as an error.
        this.minX = Math.min(minX, maxX); this.minY = Math.min(minY, maxY); this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX); this.maxY = Math.max(minY, maxY); this.maxZ = Math.max(minZ, maxZ);
    }

    public static BoundingBox fromCorners(Vec3i a, Vec3i b) { return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ()); }
    public boolean intersects(BoundingBox b) { return maxX >= b.minX && minX <= b.maxX && maxZ >= b.minZ && minZ <= b.maxZ && maxY >= b.minY && minY <= b.maxY; }

    public BoundingBox encapsulate(BoundingBox b) {
        minX = Math.min(minX, b.minX); minY = Math.min(minY, b.minY); minZ = Math.min(minZ, b.minZ);
        maxX = Math.max(maxX, b.maxX); maxY = Math.max(maxY, b.maxY); maxZ = Math.max(maxZ, b.maxZ);
        return this;
    }

    public BoundingBox move(int x, int y, int z) { minX += x; minY += y; minZ += z; maxX += x; maxY += y; maxZ += z; return this; }
    public BoundingBox move(Vec3i offset) { return move(offset.getX(), offset.getY(), offset.getZ()); }
    public BoundingBox inflatedBy(int v) { return new BoundingBox(minX - v, minY - v, minZ - v, maxX + v, maxY + v, maxZ + v); }
    public boolean isInside(Vec3i pos) { return isInside(pos.getX(), pos.getY(), pos.getZ()); }
    public boolean isInside(int x, int y, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ && y >= minY && y <= maxY; }
    public BlockPos getCenter() { return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2); }
    public int minX() { return minX; }
    public int minY() { return minY; }
    public int minZ() { return minZ; }
    public int maxX() { return maxX; }
    public int maxY() { return maxY; }
    public int maxZ() { return maxZ; }
    private int[] values() { return new int[]{minX, minY, minZ, maxX, maxY, maxZ}; }
    @Override public boolean equals(Object o) { return o instanceof BoundingBox b && Arrays.equals(values(), b.values()); }
    @Override public int hashCode() { return Arrays.hashCode(values()); }
    @Override public String toString() { return "BoundingBox" + Arrays.toString(values()); }
}
