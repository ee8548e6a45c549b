// Stand-in for Minecraft's DeltaTracker: the partial tick of a frame; ONE is a fixed tracker.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
