// Stand-in for Minecraft's PrimaryLevelData: spawn, time, weather, difficulty and game rules.
package net.minecraft.world.level.storage;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.level.*;

public class PrimaryLevelData implements ServerLevelData {
    private final GameRules gameRules = new GameRules();
    private BlockPos spawnPos = BlockPos.ZERO;
    private long gameTime, dayTime;
    private boolean raining, thundering;
    private int clearWeatherTime, rainTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    /**
     * Drops the level name, while Minecraft's PrimaryLevelData is built from level settings and
     * keeps it.
     */
    public PrimaryLevelData(String levelName) {}
    @Override public BlockPos getSpawnPos() { return spawnPos; }
    /**
     * Drops the angle, unlike Minecraft, which stores it with the position.
     */
    @Override public void setSpawn(BlockPos pos, float angle) { spawnPos = pos.immutable(); }
    @Override public long getGameTime() { return gameTime; }
    @Override public void setGameTime(long time) { gameTime = time; }
    @Override public long getDayTime() { return dayTime; }
    @Override public void setDayTime(long time) { dayTime = time; }
    @Override public boolean isRaining() { return raining; }
    @Override public void setRaining(boolean raining) { this.raining = raining; }
    @Override public boolean isThundering() { return thundering; }
    @Override public void setThundering(boolean thundering) { this.thundering = thundering; }
    @Override public int getClearWeatherTime() { return clearWeatherTime; }
    @Override public void setClearWeatherTime(int time) { clearWeatherTime = time; }
    @Override public int getRainTime() { return rainTime; }
    @Override public void setRainTime(int time) { rainTime = time; }
    @Override public GameRules getGameRules() { return gameRules; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
}
