// Stand-in for Minecraft's SectionPos: the 16-block section containing a position.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(BlockPos p) { return new SectionPos(p.getX() >> 4, p.getY() >> 4, p.getZ() >> 4); }
}
