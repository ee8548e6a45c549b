// Stand-in for net.minecraft.world.DifficultyInstance: the regional difficulty handed to finalizeSpawn.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    /**
     * Vanilla derives an effective difficulty from time and moon phase; this stub ignores them.
     */
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonPhaseFactor) { this.base = base; }
    public Difficulty getDifficulty() { return base; }
}
