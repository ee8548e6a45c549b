// Stand-in for Minecraft's SlabType: slab positions.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum SlabType implements StringRepresentable {
    TOP, BOTTOM, DOUBLE;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
