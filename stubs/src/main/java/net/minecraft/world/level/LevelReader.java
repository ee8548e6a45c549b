// Stand-in for Minecraft's LevelReader: chunk, biome, heightmap, light and registry reads over a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends CollisionGetter {
    ChunkAccess getChunk(int chunkX, int chunkZ);

    default ChunkAccess getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    boolean hasChunk(int chunkX, int chunkZ);

    default boolean hasChunkAt(int x, int z) {
        return hasChunk(x >> 4, z >> 4);
    }

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunkAt(pos.getX(), pos.getZ());
    }

    Holder<Biome> getBiome(BlockPos pos);

    int getSeaLevel();

    boolean isClientSide();

    RegistryAccess registryAccess();

    /** First free Y above the column's top block matching the heightmap type. */
    default int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, getMaxBuildHeight() - 1, z);
        for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
            pos.setY(y);
            if (type.isOpaque().test(getBlockState(pos))) return y + 1;
        }
        return getMinBuildHeight();
    }

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    default boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    default int getSkyDarken() {
        return 0;
    }

    /** Raw light: sky light (less darkening) or the brightest emitter's light reduced by Manhattan distance. */
    default int getMaxLocalRawBrightness(BlockPos pos) {
        int sky = canSeeSky(pos) ? 15 - getSkyDarken() : 0;
        int block = 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -14; dx <= 14; dx++)
            for (int dy = -14 + Math.abs(dx); dy <= 14 - Math.abs(dx); dy++)
                for (int dz = -14 + Math.abs(dx) + Math.abs(dy); dz <= 14 - Math.abs(dx) - Math.abs(dy); dz++) {
                    p.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    int emission = getLightEmission(p);
                    if (emission > 0) block = Math.max(block, emission - Math.abs(dx) - Math.abs(dy) - Math.abs(dz));
                }
        return Math.max(sky, block);
    }
}
