// Stand-in for Minecraft's Level: blocks (lazy chunks over a base terrain), block entities, entities, time, weather,
// difficulty, and RECORDED sounds, particles and level events (lists readable by tests).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    private static final float[] MOON_BRIGHTNESS_PER_PHASE = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    /** What the level played or showed: recorded instead of rendered. */
    public record RecordedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record RecordedParticle(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
    }

    public record RecordedLevelEvent(Player player, int type, BlockPos pos, int data) {
    }

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    public final List<RecordedSound> sounds = Collections.synchronizedList(new ArrayList<>());
    public final List<RecordedParticle> particles = Collections.synchronizedList(new ArrayList<>());
    public final List<RecordedLevelEvent> levelEvents = Collections.synchronizedList(new ArrayList<>());
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    protected final Map<Integer, Entity> entitiesById = Collections.synchronizedMap(new LinkedHashMap<>());
    protected final PrimaryLevelData levelData;
    private DamageSources damageSources;
    private final ChunkSource emptyChunkSource = new ChunkSource() {
    };

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
        this.levelData = new PrimaryLevelData(dimension.location().getPath());
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public GameRules getGameRules() {
        return levelData.getGameRules();
    }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess);
        return damageSources;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public ChunkSource getChunkSource() {
        return emptyChunkSource;
    }

    // ---- time, weather, difficulty ----

    public long getGameTime() {
        return levelData.getGameTime();
    }

    public long getDayTime() {
        return levelData.getDayTime();
    }

    @Override
    public long dayTime() {
        return getDayTime();
    }

    public boolean isRaining() {
        return levelData.isRaining();
    }

    public boolean isThundering() {
        return levelData.isThundering();
    }

    public boolean isDay() {
        return getSkyDarken() < 4;
    }

    public boolean isNight() {
        return !isDay();
    }

    @Override
    public int getSkyDarken() {
        long t = Math.floorMod(getDayTime(), 24000L);
        return t >= 13000L && t < 23000L ? 11 : 0;
    }

    public float getMoonBrightness() {
        return MOON_BRIGHTNESS_PER_PHASE[(int) Math.floorMod(getDayTime() / 24000L, 8L)];
    }

    @Override
    public Difficulty getDifficulty() {
        return levelData.getDifficulty();
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness());
    }

    // ---- chunks and blocks ----

    @Override
    public int getMinBuildHeight() {
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** Every chunk is available: chunks are created on first access over the base terrain. */
    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return hasChunkAt(pos);
    }

    /** The base terrain a fresh chunk shows before any write (air here; the server level asks its generator). */
    public BlockState getBaseState(int x, int y, int z) {
        return Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return null;
        return getChunkAt(pos).getBlockEntity(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        if (!isOutsideBuildHeight(blockEntity.getBlockPos())) getChunkAt(blockEntity.getBlockPos()).setBlockEntity(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        if (!isOutsideBuildHeight(pos)) getChunkAt(pos).removeBlockEntity(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        return getChunkAt(pos).setBlockState(pos, state, (flags & 64) != 0) != null;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0));
    }

    /** Replaces the block with its fluid (or air), records level event 2001 and drops the block's item. */
    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        levelEvent(null, 2001, pos, net.minecraft.world.level.block.Block.getId(state));
        if (dropBlock) net.minecraft.world.level.block.Block.dropResources(state, this, pos, getBlockEntity(pos));
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
    }

    public Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ) {
        return registryAccess.registryOrThrow(Registries.BIOME).getHolderOrThrow(Biomes.PLAINS);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return getUncachedNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
    }

    // ---- entities ----

    /** Adds the entity to this level's entity list (false for a duplicate id or UUID). */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved() || entitiesById.containsKey(entity.getId())) return false;
        UUID id = entity.getUUID();
        synchronized (entitiesById) {
            for (Entity other : entitiesById.values()) {
                if (other.getUUID().equals(id) && !other.isRemoved()) return false;
            }
            entitiesById.put(entity.getId(), entity);
        }
        return true;
    }

    public Entity getEntity(int id) {
        Entity entity = entitiesById.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    /** Live (not removed) entities in insertion order. */
    protected List<Entity> liveEntities() {
        synchronized (entitiesById) {
            List<Entity> out = new ArrayList<>();
            for (Entity e : entitiesById.values()) if (!e.isRemoved()) out.add(e);
            return out;
        }
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && (predicate == null || predicate.test(e))) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : liveEntities()) {
            if (clazz.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = clazz.cast(e);
                if (predicate == null || predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : liveEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // ---- recorded output ----

    @Override
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new RecordedSound(player, x, y, z, sound, source, volume, pitch));
    }

    public void playSound(Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(player, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new RecordedParticle(particle, x, y, z, 0, xSpeed, ySpeed, zSpeed, 1.0));
    }

    @Override
    public void levelEvent(Player player, int type, BlockPos pos, int data) {
        levelEvents.add(new RecordedLevelEvent(player, type, pos.immutable(), data));
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.location() + "]";
    }
}
