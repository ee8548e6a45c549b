// Stand-in for Minecraft's LevelReader: chunks, biomes, heights and light as read by the mod.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;

public interface LevelReader extends CollisionGetter {
    ChunkAccess getChunk(int chunkX, int chunkZ);
    default ChunkAccess getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    boolean hasChunk(int chunkX, int chunkZ);
    default boolean hasChunkAt(int x, int z) { return hasChunk(x >> 4, z >> 4); }
    default boolean hasChunkAt(BlockPos pos) { return hasChunkAt(pos.getX(), pos.getZ()); }
    Holder<Biome> getBiome(BlockPos pos);
    int getSeaLevel();
    boolean isClientSide();
    RegistryAccess registryAccess();
    default int getSkyDarken() { return 0; }
    default boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }

    default int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }

    /**
     * There is no light engine: sky light is 15 minus darkening only where canSeeSky holds, and
     * block light is emission minus Manhattan distance, ignoring any blocks in between.
     */
    default int getMaxLocalRawBrightness(BlockPos pos) {
        int light = canSeeSky(pos) ? 15 - getSkyDarken() : 0;
        for (int dx = -14; dx <= 14; dx++)
            for (int dy = -14 + Math.abs(dx); dy <= 14 - Math.abs(dx); dy++)
                for (int dz = -14 + Math.abs(dx) + Math.abs(dy); dz <= 14 - Math.abs(dx) - Math.abs(dy); dz++)
                    light = Math.max(light, getLightEmission(pos.offset(dx, dy, dz)) - Math.abs(dx) - Math.abs(dy) - Math.abs(dz));
        return light;
    }
}
