// Stand-in for Waystones' WaystoneOrigin: how a waystone came to be (a block state property).
package net.blay09.mods.waystones.api;

import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum WaystoneOrigin implements StringRepresentable {
    UNKNOWN, WILDERNESS, DUNGEON, VILLAGE, PLAYER;

    @Override
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
}
