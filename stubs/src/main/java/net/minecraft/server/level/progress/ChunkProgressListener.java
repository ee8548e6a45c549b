// Stand-in for Minecraft's ChunkProgressListener: receives spawn-area loading progress (nothing is rendered).
package net.minecraft.server.level.progress;

import net.minecraft.world.level.ChunkPos;

public interface ChunkProgressListener {
    void updateSpawnPos(ChunkPos center);

    void start();

    void stop();
}
