// Stand-in for Minecraft's ChunkSource: where a level's chunks come from (the server's is ServerChunkCache).
package net.minecraft.world.level.chunk;

public abstract class ChunkSource implements AutoCloseable {
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return null;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return getChunkNow(chunkX, chunkZ) != null;
    }

    @Override
    public void close() {
    }
}
