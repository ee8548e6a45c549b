// Stand-in for Minecraft's DataFixTypes: kinds of saved data (no data fixing happens here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL, SAVED_DATA_COMMAND_STORAGE
}
