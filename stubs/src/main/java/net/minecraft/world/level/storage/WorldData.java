// Stand-in for Minecraft's WorldData: world-wide settings (difficulty, rules, hardcore) and the overworld's data.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public interface WorldData {
    String getLevelName();

    boolean isHardcore();

    Difficulty getDifficulty();

    void setDifficulty(Difficulty difficulty);

    boolean isDifficultyLocked();

    void setDifficultyLocked(boolean locked);

    GameRules getGameRules();

    ServerLevelData overworldData();
}
