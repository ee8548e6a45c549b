// Stand-in for Minecraft's ServerLevel: the server level; generates chunks (structure starts, pieces, features) when asked for or near a player; ticks entities with EntityTickEvent, spawns creatures, tracks players, records particles, prints weather changes.
package net.minecraft.server.level;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;
import net.minecraft.world.level.storage.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.tick.*;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private DimensionDataStorage dataStorage;
    private final Set<Long> started = ConcurrentHashMap.newKeySet(), generated = ConcurrentHashMap.newKeySet();
    private final ThreadLocal<Boolean> generating = ThreadLocal.withInitial(() -> false);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.seed = seed;
        Registry<Biome> biomes = server.registryAccess().registryOrThrow(Registries.BIOME);
        ChunkGenerator generator = new ChunkGenerator(new BiomeSource(biomes));
        chunkSource = new ServerChunkCache(this, generator, RandomState.create(seed));
        generator.setHeightFunction(chunkSource.randomState().sampler()::height);
        generator.getBiomeSource().setBiomeFunction(chunkSource.randomState().sampler()::biome);
        structureManager = new StructureManager(this);
        levelData.setSpawn(new BlockPos(0, generator.getBaseHeight(0, 0, Heightmap.Types.MOTION_BLOCKING, this, chunkSource.randomState()), 0), 0.0F);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public long getSeed() { return seed; }
    @Override public ServerLevel getLevel() { return this; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public ServerLevelData getLevelData() { return levelData; }
    public StructureManager structureManager() { return structureManager; }

    public synchronized DimensionDataStorage getDataStorage() {
        if (dataStorage == null) {
            Path root = server.getWorldPath(LevelResource.ROOT);
            File data = (dimension() == Level.OVERWORLD ? root : root.resolve("dimensions").resolve(dimension().location().getNamespace()).resolve(dimension().location().getPath())).resolve("data").toFile();
            data.mkdirs();
            dataStorage = new DimensionDataStorage(data, registryAccess());
        }
        return dataStorage;
    }

    /** A chunk asked for (or arrived in) is generated once: the structure starts of the chunks within 8, then this chunk's pieces and features. */
    @Override
    public LevelChunk getChunk(int x, int z) {
        LevelChunk chunk = super.getChunk(x, z);
        if (!generating.get() && generated.add(ChunkPos.asLong(x, z))) generate(chunk);
        return chunk;
    }

    private void generate(LevelChunk chunk) {
        generating.set(true);
        try {
            ChunkGenerator generator = chunkSource.getGenerator();
            ChunkPos pos = chunk.getPos();
            for (int dx = -8; dx <= 8; dx++) for (int dz = -8; dz <= 8; dz++) if (started.add(ChunkPos.asLong(pos.x + dx, pos.z + dz)))
                generator.createStructures(registryAccess(), chunkSource.getGeneratorState(), structureManager, super.getChunk(pos.x + dx, pos.z + dz), server.getStructureManager());
            WorldGenRegion region = new WorldGenRegion(this, chunk);
            generator.applyBiomeDecoration(region, chunk, structureManager.forWorldGenRegion(region));
        } finally {
            generating.set(false);
        }
    }

    public BlockPos getSharedSpawnPos() { return levelData.getSpawnPos(); }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.setClearWeatherTime(clearTime);
        levelData.setRainTime(weatherTime);
        levelData.setRaining(raining);
        levelData.setThundering(thundering);
        // Prints each weather change to standard output, which Minecraft does not do.
        System.out.println("[weather] " + (thundering ? "thunder" : raining ? "rain" : "clear") + " (clear " + clearTime + ", weather " + weatherTime + " ticks)");
    }

    @Override public int getSeaLevel() { return chunkSource.getGenerator().getSeaLevel(); }
    @Override public BlockState getBaseState(int x, int y, int z) { return chunkSource.getGenerator().getBaseState(x, y, z); }

    @Override
    public Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ) {
        return chunkSource.getGenerator().getBiomeSource().getNoiseBiome(quartX, quartY, quartZ, chunkSource.randomState().sampler());
    }

    /**
     * Always true here. Minecraft reports whether that chunk's entities are actually loaded.
     */
    public boolean areEntitiesLoaded(long chunkPos) { return true; }
    @Override public List<ServerPlayer> players() { return liveEntities().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    public Entity getEntity(UUID id) { return liveEntities().stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null); }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        for (Entity other : liveEntities()) {
            if (other == entity) continue;
            if (other instanceof ServerPlayer p) startTracking(p, entity);
            if (entity instanceof ServerPlayer joined) startTracking(joined, other);
        }
        return true;
    }

    private static void startTracking(ServerPlayer player, Entity target) {
        target.startSeenByPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, target));
    }

    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void addRespawnedPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { player.remove(reason); purgeRemoved(); }

    private void purgeRemoved() {
        List<Entity> removed = new ArrayList<>();
        synchronized (entitiesById) {
            entitiesById.values().removeIf(e -> e.isRemoved() && removed.add(e));
        }
        for (Entity entity : removed) {
            for (ServerPlayer player : players()) entity.stopSeenByPlayer(player);
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    /**
     * Weather only counts down here: rain and thunder end when the rain time reaches zero. Unlike
     * Minecraft, nothing starts them at random, so only setWeatherParameters begins rain.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        if (levelData.getClearWeatherTime() > 0) levelData.setClearWeatherTime(levelData.getClearWeatherTime() - 1);
        else if (levelData.getRainTime() > 0) {
            levelData.setRainTime(levelData.getRainTime() - 1);
            if (levelData.getRainTime() == 0) { levelData.setRaining(false); levelData.setThundering(false); }
        }
        levelData.setGameTime(levelData.getGameTime() + 1);
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) levelData.setDayTime(levelData.getDayTime() + 1);
        purgeRemoved();
        // The chunks within a player's simulation distance (4 here) are loaded, so generated once.
        for (ServerPlayer player : players()) {
            ChunkPos at = new ChunkPos(player.blockPosition());
            for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) getChunk(at.x + dx, at.z + dz);
        }
        for (Entity entity : liveEntities()) if (!entity.isRemoved() && !entity.isPassenger()) tickNonPassenger(entity);
        purgeRemoved();
        NaturalSpawner.spawnCreatures(this);
    }

    public void tickNonPassenger(Entity entity) { tick(entity, null); }

    private void tick(Entity entity, Entity vehicle) {
        if (vehicle != null && (entity.isRemoved() || entity.getVehicle() != vehicle)) { entity.stopRiding(); return; }
        entity.setOldPosAndRot();
        entity.tickCount++;
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
            if (vehicle == null) entity.tick(); else entity.rideTick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (Entity passenger : entity.getPassengers()) tick(passenger, entity);
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        // Only records the call. Returns the count of all players in the level, while Minecraft
        // sends packets only to players in range and returns how many received them.
        particles.add(new RecordedParticle(particle, x, y, z, count, xDist, yDist, zDist, speed));
        return players().size();
    }
}
