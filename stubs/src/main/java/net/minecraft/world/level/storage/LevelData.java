// Stand-in for Minecraft's LevelData: spawn, time, weather, game rules and difficulty of a level.
package net.minecraft.world.level.storage;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.level.*;

public interface LevelData {
    BlockPos getSpawnPos();
    long getGameTime();
    long getDayTime();
    boolean isThundering();
    boolean isRaining();
    void setRaining(boolean raining);
    GameRules getGameRules();
    Difficulty getDifficulty();
}
