// Stand-in for Minecraft's Level: lazy chunks over a base terrain, entities, time and weather; sounds, particles, level events recorded.
package net.minecraft.world.level;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public record RecordedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record RecordedParticle(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}
    public record RecordedLevelEvent(Player player, int type, BlockPos pos, int data) {}

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<RecordedSound> sounds = new CopyOnWriteArrayList<>();
    public final List<RecordedParticle> particles = new CopyOnWriteArrayList<>();
    public final List<RecordedLevelEvent> levelEvents = new CopyOnWriteArrayList<>();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    protected final Map<Integer, Entity> entitiesById = Collections.synchronizedMap(new LinkedHashMap<>());
    protected final PrimaryLevelData levelData;
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        levelData = new PrimaryLevelData(dimension.location().getPath());
    }

    public GameRules getGameRules() { return levelData.getGameRules(); }
    public DamageSources damageSources() { return damageSources == null ? damageSources = new DamageSources(registryAccess) : damageSources; }
    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public MinecraftServer getServer() { return null; }
    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }
    public boolean isRaining() { return levelData.isRaining(); }
    public boolean isThundering() { return levelData.isThundering(); }
    /**
     * Gives 11 from day time 13000 up to 23000 and 0 otherwise, ignoring weather; vanilla darkens
     * gradually, and more under rain and thunder.
     */
    @Override public int getSkyDarken() { long t = Math.floorMod(getDayTime(), 24000L); return t >= 13000L && t < 23000L ? 11 : 0; }
    @Override public Difficulty getDifficulty() { return levelData.getDifficulty(); }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Chunk inhabited time is always 0 here, unlike vanilla; the moon factor runs from 1 at
        // phase 0 down to 0 at phase 4.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, Math.abs(4 - Math.floorMod(getDayTime() / 24000L, 8L)) / 4.0F);
    }

    @Override public int getMinBuildHeight() { return -64; }
    @Override public int getHeight() { return 384; }
    @Override public int getSeaLevel() { return 63; }
    @Override public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
    /**
     * Always true, since getChunk builds any chunk on demand and chunks are never dropped; vanilla
     * answers only for loaded chunks.
     */
    @Override public boolean hasChunk(int chunkX, int chunkZ) { return true; }
    public BlockState getBaseState(int x, int y, int z) { return Blocks.AIR.defaultBlockState(); }
    @Override public BlockState getBlockState(BlockPos pos) { return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos); }
    @Override public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return isOutsideBuildHeight(pos) ? null : getChunkAt(pos).getBlockEntity(pos); }
    public void removeBlockEntity(BlockPos pos) { if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Only the 64 flag reaches the chunk; the other flags and recursionLeft are ignored, so no
        // neighbour or shape updates run, unlike vanilla.
        return !isOutsideBuildHeight(pos) && getChunkAt(pos).setBlockState(pos, state, (flags & 64) != 0) != null;
    }

    /**
     * The entity is ignored; vanilla passes it to the drop call and the game event.
     */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(null, 2001, pos, Block.getId(state));
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos));
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
    }

    /**
     * Plains at every position; vanilla asks the chunk generator's biome source.
     */
    public Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ) { return registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.PLAINS); }
    @Override public Holder<Biome> getBiome(BlockPos pos) { return getUncachedNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2); }

    @Override
    public boolean addFreshEntity(Entity entity) {
        synchronized (entitiesById) {
            if (entity.isRemoved() || entitiesById.containsKey(entity.getId()) || liveEntities().stream().anyMatch(e -> e.getUUID().equals(entity.getUUID()))) return false;
            entitiesById.put(entity.getId(), entity);
        }
        return true;
    }

    public Entity getEntity(int id) { Entity e = entitiesById.get(id); return e == null || e.isRemoved() ? null : e; }
    protected List<Entity> liveEntities() { synchronized (entitiesById) { return entitiesById.values().stream().filter(e -> !e.isRemoved()).toList(); } }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
        return liveEntities().stream().filter(e -> clazz.isInstance(e) && e.getBoundingBox().intersects(box)).map(clazz::cast).filter(t -> predicate == null || predicate.test(t)).toList();
    }

    @Override public List<? extends Player> players() { return liveEntities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }

    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new RecordedSound(player, x, y, z, sound, source, volume, pitch));
    }

    @Override public void levelEvent(Player player, int type, BlockPos pos, int data) { levelEvents.add(new RecordedLevelEvent(player, type, pos.immutable(), data)); }
    @Override public void close() {}
    @Override public String toString() { return getClass().getSimpleName() + "[" + dimension.location() + "]"; }
}
