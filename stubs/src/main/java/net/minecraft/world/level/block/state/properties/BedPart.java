// Stand-in for Minecraft's BedPart: bed halves.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum BedPart implements StringRepresentable {
    HEAD, FOOT;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
