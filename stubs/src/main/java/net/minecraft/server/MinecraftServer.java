// Stand-in for Minecraft's MinecraftServer: in-process server (overworld only) with world dir, players, advancements, commands, registries, task queue and the NeoForge lifecycle events.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import net.minecraft.Util;
import net.minecraft.commands.*;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.progress.ChunkProgressListener;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.WorldgenRegistries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.slf4j.LoggerFactory;

public class MinecraftServer implements CommandSource, Executor {
    private final Path worldDir;
    private final long seed;
    private final boolean newWorld;
    private final RegistryAccess.Frozen registryAccess;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements;
    private final Commands commands = new Commands(Commands.CommandSelection.DEDICATED, new CommandBuildContext() {});
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private ResourceManager resourceManager;
    private StructureTemplateManager structureTemplateManager;
    private volatile Thread serverThread = Thread.currentThread();
    private int tickCount;
    private long nextTickTimeNanos;
    private boolean stopped;

    public MinecraftServer(long seed) { this(io(() -> Files.createTempDirectory("world")), seed); }

    /** Build after mod loading (structures decode with registered types). An existing level.dat makes it an old world with its seed. */
    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir;
        Path dat = getWorldPath(LevelResource.LEVEL_DATA_FILE);
        this.newWorld = !Files.isRegularFile(dat);
        // The seed is read from the top level of level.dat here, unlike Minecraft, which keeps it
        // inside the world-gen settings of the Data compound.
        this.seed = newWorld ? seed : io(() -> NbtIo.readCompressed(dat, NbtAccounter.unlimitedHeap())).getLong("RandomSeed");
        RegistryAccess own = new RegistryAccess.ImmutableRegistryAccess(WorldgenRegistries.load(getResourceManager()));
        RegistryAccess builtIn = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        this.registryAccess = new RegistryAccess.Frozen() {
            @Override
            public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
                return own.<E>registry(key).or(() -> builtIn.registry(key));
            }

            @Override
            public Stream<RegistryEntry<?>> registries() {
                return Stream.concat(own.registries(), builtIn.registries().filter(e -> own.registry(e.key()).isEmpty()));
            }
        };
        this.advancements = new ServerAdvancementManager(registryAccess);
        advancements.reload(getResourceManager());
        this.overworld = new ServerLevel(this, Level.OVERWORLD, this.seed);
    }

    private interface Io<T> {
        T run() throws IOException;
    }

    private static <T> T io(Io<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void startServer() {
        serverThread = Thread.currentThread();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher(), Commands.CommandSelection.DEDICATED, new CommandBuildContext() {}));
        ServerLifecycleHooks.handleServerAboutToStart(this);
        if (newWorld) NeoForge.EVENT_BUS.post(new LevelEvent.CreateSpawnPosition(overworld, overworld.getLevelData()));
        prepareLevels(null);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /**
     * Loads no chunks and ignores the listener, unlike Minecraft, which generates the spawn area
     * before the server starts.
     */
    private void prepareLevels(ChunkProgressListener listener) { nextTickTimeNanos = Util.getNanos(); }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        serverThread = Thread.currentThread();
        tickCount++;
        // Every queued task runs at the start of the tick, unlike Minecraft, which drains its
        // queue between ticks while waiting for the next tick time.
        for (Runnable task; (task = pendingTasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        overworld.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
        nextTickTimeNanos = Util.getNanos() + 50_000_000L;
    }

    /**
     * Only the seed goes into level.dat, and no chunks or player data are saved, unlike
     * Minecraft's stopServer.
     */
    public void stopServer() {
        if (stopped) return;
        stopped = true;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        overworld.getDataStorage().save();
        CompoundTag dat = new CompoundTag();
        dat.putLong("RandomSeed", seed);
        io(() -> {
            NbtIo.writeCompressed(dat, getWorldPath(LevelResource.LEVEL_DATA_FILE));
            return null;
        });
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.handleServerStopped(this);
    }

    @Override
    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else pendingTasks.add(task);
    }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    public int getTickCount() { return tickCount; }

    public ServerLevel overworld() { return overworld; }

    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.getId()).normalize(); }

    public RegistryAccess.Frozen registryAccess() { return registryAccess; }

    public ResourceManager getResourceManager() {
        if (resourceManager == null) resourceManager = MultiPackResourceManager.classPath(PackType.SERVER_DATA);
        return resourceManager;
    }

    public StructureTemplateManager getStructureManager() {
        if (structureTemplateManager == null) structureTemplateManager = new StructureTemplateManager(getResourceManager());
        return structureTemplateManager;
    }

    public PlayerList getPlayerList() { return playerList; }

    public int getPlayerCount() { return playerList.getPlayers().size(); }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public Commands getCommands() { return commands; }

    public int getProfilePermissions(GameProfile profile) { return playerList.getOpLevel(profile); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, Vec3.atLowerCornerOf(overworld.getSharedSpawnPos()), Vec2.ZERO, overworld, 4, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) { LoggerFactory.getLogger(MinecraftServer.class).info(message.getString()); }

    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return false; }
}
