// Stand-in for Minecraft's Half: upper or lower half of stairs and trapdoors.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum Half implements StringRepresentable {
    TOP, BOTTOM;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
