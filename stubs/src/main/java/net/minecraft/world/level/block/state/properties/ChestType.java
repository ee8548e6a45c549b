// Stand-in for Minecraft's ChestType: single or double chest halves.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum ChestType implements StringRepresentable {
    SINGLE, LEFT, RIGHT;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
