// Stand-in for Minecraft's ServerLevel: the server's level over a synthetic generator; ticks entities posting
// EntityTickEvent Pre/Post, posts PlayerEvent.StartTracking on adds and EntityLeaveLevelEvent on removals,
// keeps the seed, spawn, saved data (<world>/data) and structure starts. Particles sent are RECORDED in `particles`.
package net.minecraft.server.level;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRegistries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
        this.seed = seed;
        Registry<Biome> biomes = server.registryAccess().<Biome>registry(Registries.BIOME).orElseGet(WorldgenRegistries::defaultBiomes);
        ChunkGenerator generator = new ChunkGenerator(new BiomeSource(biomes));
        this.chunkSource = new ServerChunkCache(this, generator, RandomState.create(seed));
        this.structureManager = new StructureManager(this);
        levelData.setSpawn(new BlockPos(0, generator.getBaseHeight(0, 0, Heightmap.Types.MOTION_BLOCKING, this, chunkSource.randomState()), 0), 0.0F);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public ServerLevelData getLevelData() {
        return levelData;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public StructureTemplateManager getStructureManager() {
        return server.getStructureManager();
    }

    /** Saved data under <world>/data (other dimensions: <world>/dimensions/<ns>/<path>/data). */
    public synchronized DimensionDataStorage getDataStorage() {
        if (dataStorage == null) {
            Path root = server.getWorldPath(LevelResource.ROOT);
            Path dir = dimension() == Level.OVERWORLD ? root : root.resolve("dimensions").resolve(dimension().location().getNamespace()).resolve(dimension().location().getPath());
            File data = dir.resolve("data").toFile();
            data.mkdirs();
            dataStorage = new DimensionDataStorage(data, registryAccess());
        }
        return dataStorage;
    }

    public BlockPos getSharedSpawnPos() {
        return levelData.getSpawnPos();
    }

    public float getSharedSpawnAngle() {
        return levelData.getSpawnAngle();
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        levelData.setSpawn(pos, angle);
    }

    public void setDayTime(long time) {
        levelData.setDayTime(time);
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.setClearWeatherTime(clearTime);
        levelData.setRainTime(weatherTime);
        levelData.setThunderTime(weatherTime);
        levelData.setRaining(raining);
        levelData.setThundering(thundering);
    }

    @Override
    public int getSeaLevel() {
        return chunkSource.getGenerator().getSeaLevel();
    }

    @Override
    public BlockState getBaseState(int x, int y, int z) {
        return chunkSource.getGenerator().getBaseState(x, y, z);
    }

    @Override
    public Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ) {
        return chunkSource.getGenerator().getBiomeSource().getNoiseBiome(quartX, quartY, quartZ, chunkSource.randomState().sampler());
    }

    public boolean areEntitiesLoaded(long chunkPos) {
        return true;
    }

    // ---- entities ----

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) (List<?>) super.players().stream().filter(p -> p instanceof ServerPlayer).toList();
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
        return players().stream().filter(predicate).toList();
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : liveEntities()) {
            if (entity.getUUID().equals(id)) return entity;
        }
        return null;
    }

    public Iterable<Entity> getAllEntities() {
        return liveEntities();
    }

    /** Adds the entity and posts StartTracking for every player already here (players joining see everyone). */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        for (ServerPlayer player : players()) {
            if (player == entity) continue;
            startTracking(player, entity);
            if (entity instanceof ServerPlayer joined) startTracking(joined, player);
        }
        if (entity instanceof ServerPlayer joined) {
            for (Entity other : liveEntities()) {
                if (!(other instanceof ServerPlayer) && other != joined) startTracking(joined, other);
            }
        }
        return true;
    }

    private static void startTracking(ServerPlayer player, Entity target) {
        target.startSeenByPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, target));
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void addRespawnedPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        purgeRemoved();
    }

    /** Drops removed entities, posting EntityLeaveLevelEvent for each. */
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

    /** One game tick: weather and time, then every loaded entity that is not a passenger (passengers ride along). */
    public void tick(BooleanSupplier hasTimeLeft) {
        advanceWeatherCycle();
        levelData.setGameTime(levelData.getGameTime() + 1);
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) levelData.setDayTime(levelData.getDayTime() + 1);
        purgeRemoved();
        for (Entity entity : liveEntities()) {
            if (!entity.isRemoved() && !entity.isPassenger()) tickNonPassenger(entity);
        }
        purgeRemoved();
    }

    private void advanceWeatherCycle() {
        if (levelData.getClearWeatherTime() > 0) {
            levelData.setClearWeatherTime(levelData.getClearWeatherTime() - 1);
        } else if (levelData.getRainTime() > 0) {
            levelData.setRainTime(levelData.getRainTime() - 1);
            levelData.setThunderTime(Math.max(0, levelData.getThunderTime() - 1));
            if (levelData.getRainTime() == 0) {
                levelData.setRaining(false);
                levelData.setThundering(false);
            }
        }
    }

    public void tickNonPassenger(Entity entity) {
        entity.setOldPosAndRot();
        entity.tickCount++;
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) {
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (Entity passenger : entity.getPassengers()) tickPassenger(entity, passenger);
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (passenger.isRemoved() || passenger.getVehicle() != vehicle) {
            passenger.stopRiding();
            return;
        }
        passenger.setOldPosAndRot();
        passenger.tickCount++;
        if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(passenger)).isCanceled()) {
            passenger.rideTick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(passenger));
        }
        for (Entity next : passenger.getPassengers()) tickPassenger(passenger, next);
    }

    // ---- recorded output ----

    /** Records the particles (as if sent to nearby players) and returns how many players were sent them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        particles.add(new RecordedParticle(particle, x, y, z, count, xDist, yDist, zDist, speed));
        return players().size();
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean longDistance, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        particles.add(new RecordedParticle(particle, x, y, z, count, xDist, yDist, zDist, speed));
        return true;
    }
}
