// Stand-in for Minecraft's WorldGenRegion: a 3x3-chunk write window over the ServerLevel for world generation.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos centerPos;
    private Supplier<String> currentlyGenerating;

    public WorldGenRegion(ServerLevel level, ChunkAccess center) { this.level = level; centerPos = center.getPos(); }
    public ChunkPos getCenter() { return centerPos; }
    @Override public void setCurrentlyGenerating(Supplier<String> currentlyGenerating) { this.currentlyGenerating = currentlyGenerating; }
    @Override public ServerLevel getLevel() { return level; }
    @Override public long getSeed() { return level.getSeed(); }
    /**
     * Any chunk of the level is returned, unlike Minecraft, which fails for a chunk outside the
     * region.
     */
    @Override public ChunkAccess getChunk(int chunkX, int chunkZ) { return level.getChunk(chunkX, chunkZ); }
    /**
     * A fixed one-chunk radius around the center, where Minecraft's depends on the generation
     * step.
     */
    @Override public boolean hasChunk(int chunkX, int chunkZ) { return Math.abs(chunkX - centerPos.x) <= 1 && Math.abs(chunkZ - centerPos.z) <= 1; }
    @Override public boolean ensureCanWrite(BlockPos pos) { return hasChunk(pos.getX() >> 4, pos.getZ() >> 4) && !level.isOutsideBuildHeight(pos); }
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return level.getFluidState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!ensureCanWrite(pos)) return false;
        level.getChunkAt(pos).setBlockState(pos, state, false);
        return true;
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        return !getBlockState(pos).isAir() && setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
    }

    @Override public boolean addFreshEntity(Entity entity) { return level.addFreshEntity(entity); }
    /**
     * Always empty in this stub; Minecraft's finds entities in the region's chunks.
     */
    @Override public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) { return List.of(); }
    @Override public List<? extends Player> players() { return List.of(); }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return level.getBiome(pos); }
    @Override public int getSeaLevel() { return level.getSeaLevel(); }
    @Override public boolean isClientSide() { return false; }
    @Override public RegistryAccess registryAccess() { return level.registryAccess(); }
    @Override public Difficulty getDifficulty() { return level.getDifficulty(); }
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return level.getCurrentDifficultyAt(pos); }
    @Override public MinecraftServer getServer() { return level.getServer(); }
    @Override public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    @Override public void levelEvent(Player player, int type, BlockPos pos, int data) {}
    @Override public int getMinBuildHeight() { return level.getMinBuildHeight(); }
    @Override public int getHeight() { return level.getHeight(); }
}
