// Stand-in for Minecraft's PrimaryLevelData: the in-memory world and overworld data (spawn, time, weather, difficulty, rules).
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public class PrimaryLevelData implements ServerLevelData, WorldData {
    private final String levelName;
    private final GameRules gameRules = new GameRules();
    private BlockPos spawnPos = BlockPos.ZERO;
    private float spawnAngle;
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;
    private boolean initialized;
    private boolean hardcore;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean difficultyLocked;

    public PrimaryLevelData(String levelName) {
        this.levelName = levelName;
    }

    @Override public String getLevelName() { return levelName; }
    @Override public BlockPos getSpawnPos() { return spawnPos; }
    @Override public float getSpawnAngle() { return spawnAngle; }
    @Override public void setSpawn(BlockPos pos, float angle) { spawnPos = pos.immutable(); spawnAngle = angle; }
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
    @Override public int getThunderTime() { return thunderTime; }
    @Override public void setThunderTime(int time) { thunderTime = time; }
    @Override public boolean isInitialized() { return initialized; }
    @Override public void setInitialized(boolean initialized) { this.initialized = initialized; }
    @Override public boolean isHardcore() { return hardcore; }
    @Override public GameRules getGameRules() { return gameRules; }
    @Override public Difficulty getDifficulty() { return difficulty; }
    @Override public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    @Override public boolean isDifficultyLocked() { return difficultyLocked; }
    @Override public void setDifficultyLocked(boolean locked) { difficultyLocked = locked; }
    @Override public ServerLevelData overworldData() { return this; }
}
