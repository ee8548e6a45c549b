// Stand-in for Minecraft's WallSide: wall side heights.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum WallSide implements StringRepresentable {
    NONE, LOW, TALL;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
