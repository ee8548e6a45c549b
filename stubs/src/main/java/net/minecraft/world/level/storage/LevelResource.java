// Stand-in for Minecraft's LevelResource: a named file or folder inside the world directory.
package net.minecraft.world.level.storage;

public record LevelResource(String getId) {
    public static final LevelResource PLAYER_ADVANCEMENTS_DIR = new LevelResource("advancements");
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");
    public static final LevelResource ROOT = new LevelResource(".");
}
