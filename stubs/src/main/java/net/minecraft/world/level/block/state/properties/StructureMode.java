// Stand-in for Minecraft's StructureMode: structure block modes.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum StructureMode implements StringRepresentable {
    SAVE, LOAD, CORNER, DATA;

    @Override public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
    @Override public String toString() { return getSerializedName(); }
}
