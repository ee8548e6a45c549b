// Stand-in for Minecraft's ServerLevelData: server-side time and weather counters.
package net.minecraft.world.level.storage;

public interface ServerLevelData extends WritableLevelData {
    void setThundering(boolean thundering);
    int getClearWeatherTime();
    void setClearWeatherTime(int time);
    int getRainTime();
    void setRainTime(int time);
    void setGameTime(long time);
    void setDayTime(long time);
}
