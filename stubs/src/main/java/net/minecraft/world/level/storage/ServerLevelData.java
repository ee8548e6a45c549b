// Stand-in for Minecraft's ServerLevelData: the server side's writable level data (time, weather timers).
package net.minecraft.world.level.storage;

public interface ServerLevelData extends WritableLevelData {
    String getLevelName();

    void setThundering(boolean thundering);

    int getClearWeatherTime();

    void setClearWeatherTime(int time);

    int getRainTime();

    void setRainTime(int time);

    int getThunderTime();

    void setThunderTime(int time);

    void setGameTime(long time);

    void setDayTime(long time);

    boolean isInitialized();

    void setInitialized(boolean initialized);
}
