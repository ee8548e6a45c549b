// Stand-in for Minecraft's ChunkSource: the base of a level's chunk provider.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource implements AutoCloseable {
    /**
     * Always null here; Minecraft's chunk caches return loaded chunks.
     */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) { return null; }
    @Override public void close() {}
}
