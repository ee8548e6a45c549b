// Stand-in for Minecraft's DoubleBlockHalf: halves of two-block plants and doors.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER, LOWER;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
