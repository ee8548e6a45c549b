/*
 * Picks one site per world for Orduk's Cave and answers world-generation, structure-placement and
 * player queries about it. `decide` runs on server start, or earlier through `decideBeforeSpawn`,
 * and first reuses any decision saved in `SiteData`. Otherwise `search` scores up to 160 ring
 * regions in parallel with `promise`, then plans them in batches through `LinkedCoastalPlanner`
 * until a route passes `farEnough`, and turns to `fallback` when none does. The result is stored
 * in `WORLDS` as a completed future keyed by the level's `RandomState`, and is saved. `routeFor`,
 * `dockFor`, `fallbackFor`, `blocksForeignStructure`, `guardFor`, `perch`, `inHall` and the
 * player-tick hook all read that entry, and each answers empty, false, null or `Guard.NONE` until
 * it exists. The volatile progress fields let `searchProgress` be polled from other threads while
 * the search runs.
 */
package com.fentador.peaksandtalons.world;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.IntBinaryOperator;
import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Chooses the site of Orduk's Cave once per world.
 *
 * <p>The search runs on background worker threads and reports its progress for display.
 * The chosen site is kept in memory and saved in the world data, so later loads reuse it.
 * When no coastal mountain site is found, a stand-alone cave is placed instead.
 */
@EventBusSubscriber(modid = "peaksandtalons")
public final class OrdukSiteSelector {
    /**
     * Both the cave and the berth must be at least this many blocks from spawn (`farEnough`), and
     * the ring's inner edge sits at this distance minus `HALF_DIAGONAL`.
     */
    public static final int MIN_DISTANCE = 5_000;
    /**
     * The ring reaches this far beyond `MIN_DISTANCE`, so its outer edge is 13,192 blocks from
     * spawn.
     */
    public static final int SEARCH_WIDTH = 8_192;
    /**
     * Limits the regions that `candidates` returns, and so the survey and planning work.
     */
    public static final int MAX_CANDIDATES = 160;
    /**
     * Radius in blocks of the 72-point ring that `fallback` samples.
     */
    public static final int FALLBACK_RADIUS = 5_600;
    /**
     * Planning time limit. It is checked only after a whole batch finishes, so a batch that is
     * still running can overrun it.
     */
    public static final int SEARCH_BUDGET_SECONDS = 240;
    /**
     * A region is 1,024 blocks, or 64 chunks, on a side, which is why `fallbackFor` and `dockFor`
     * divide chunk coordinates by 64.
     */
    private static final int REGION = 1_024;
    /**
     * Half of a region's diagonal, 1024·√2/2 ≈ 724.08, rounded up. It lets a region whose centre
     * lies just inside `MIN_DISTANCE` still count when part of it reaches past that distance.
     */
    private static final int HALF_DIAGONAL = 725;
    private static final Logger LOG = LoggerFactory.getLogger("PeaksAndTalons/OrdukSite");

    /** The chosen structure site. `route` is null for the stand-alone-cave fallback. */
    public record Site(int rx, int rz, LinkedCoastalRoute route,
                       BlockPos fallback) {
        /** A route-backed site without a fallback cave. */
        Site(int rx, int rz, LinkedCoastalRoute route) {
            this(rx, rz, route, null);
        }
    }

    /**
     * The per-world decision: the spawn used for ring tests, plus a future that holds the chosen
     * site, or empty when none was chosen.
     */
    private record World(MinecraftServer server, int spawnX, int spawnZ,
                         CompletableFuture<Optional<Site>> chosen) {
    }

    /**
     * Keyed by `RandomState` because world-generation callers often hold only that object. Weak
     * keys allow an unloaded world's state to be dropped, and `stopped` clears the map.
     */
    private static final Map<RandomState, World> WORLDS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Chunks whose centre lies within this many blocks of a protected point refuse structures from
     * other namespaces.
     */
    public static final int PROTECT_RADIUS = 192;

    private OrdukSiteSelector() {
    }

    /**
     * Answers only for regions inside the ring. Other regions return empty without touching the
     * future. On the server thread an unfinished search gives empty instead of blocking, while any
     * other thread waits in `join` until the decision exists.
     */
    private static Optional<Site> decided(RandomState state, int rx, int rz) {
        World world = WORLDS.get(state);
        if (world == null || !inRing(world.spawnX(), world.spawnZ(), rx, rz)) {
            return Optional.empty();
        }
        if (!world.chosen().isDone() && world.server().isSameThread()) {
            // The server thread must never block on an unfinished search.
            return Optional.empty();
        }
        return world.chosen().join();
    }

    /** The linked route when region (rx, rz) is the chosen site's region. */
    public static Optional<LinkedCoastalRoute> routeFor(RandomState state, int rx, int rz) {
        // `decided` only checks the ring, so this narrows the answer to the exact region that was
        // chosen, and only for a linked site.
        return decided(state, rx, rz)
                .filter(site -> site.route() != null && site.rx() == rx && site.rz() == rz)
                .map(Site::route);
    }

    /** Where a scout should head: the dock approach of a linked site, otherwise the cave arrival. */
    public static Optional<BlockPos> scoutTarget(ServerLevel level) {
        // This method never blocks: it gives empty until the decision future is done.
        World world = WORLDS.get(level.getChunkSource().randomState());
        if (world == null || !world.chosen().isDone()) {
            return Optional.empty();
        }
        // A linked site points the scout at its dock approach, and a stand-alone site points it at
        // the cave arrival.
        return world.chosen().join().map(site -> site.route() != null
                ? dockPoint(site.route()) : caveArrival(site));
    }

    /** True when the scout target is a linked site's dock rather than the stand-alone cave. */
    public static boolean scoutTargetIsDock(ServerLevel level) {
        World world = WORLDS.get(level.getChunkSource().randomState());
        return world != null && world.chosen().isDone()
                && world.chosen().join().map(site -> site.route() != null).orElse(false);
    }

    /**
     * A chunk's region is its chunk coordinate divided by 64 and floored, so chunk (130, -5) falls
     * in region (2, -1). Only the single chunk that owns the fallback origin gets an answer.
     */
    public static Optional<BlockPos> fallbackFor(RandomState state, ChunkPos pos) {
        return decided(state, Math.floorDiv(pos.x, 64), Math.floorDiv(pos.z, 64))
                .filter(site -> site.fallback() != null)
                .map(Site::fallback)
                .filter(origin -> fallbackOwner(origin).equals(pos));
    }

    /** The dock approach point when {@code pos} is the chunk that owns the chosen site's dock. */
    public static Optional<BlockPos> dockFor(RandomState state, ChunkPos pos) {
        // Gives the dock approach only to the chunk that `ownerOf` assigns it, so the dock is
        // placed once.
        return decided(state, Math.floorDiv(pos.x, 64), Math.floorDiv(pos.z, 64))
                .filter(site -> site.route() != null)
                .map(site -> dockPoint(site.route()))
                .filter(dock -> ownerOf(dock).equals(pos));
    }

    /** The chunk that owns {@code worldPos} for structure placement. */
    static ChunkPos ownerOf(BlockPos worldPos) {
        // Each axis is mapped separately through `LinkedCoastalRoute.ownerChunk`.
        return new ChunkPos(
                LinkedCoastalRoute.ownerChunk(worldPos.getX()),
                LinkedCoastalRoute.ownerChunk(worldPos.getZ()));
    }

    /** The stand-alone cave's owner chunk, from its origin. */
    static ChunkPos fallbackOwner(BlockPos origin) {
        // The stand-alone cave is never rotated, so the podium offset is added as is. For an
        // origin of (100, 64, 200) the owner is (124 >> 4, 247 >> 4) = (7, 15), and the arithmetic
        // shift floors negative coordinates too.
        return new ChunkPos(
                (origin.getX() + PODIUM_X) >> 4,
                (origin.getZ() + PODIUM_Z) >> 4);
    }

    /** The dock's water approach point: 30 blocks out from the berth along its rotation. */
    static BlockPos dockPoint(LinkedCoastalRoute route) {
        // The offset (30, 0) is turned by the berth rotation, and the point is raised two blocks
        // above sea level.
        int[] offset = LinkedCoastalRoute.rotate(30, 0, route.berthRotation());
        return new BlockPos(route.berthX() + offset[0], route.sea() + 2, route.berthZ() + offset[1]);
    }

    /** The player's arrival point at the cave. */
    static BlockPos caveArrival(Site site) {
        if (site.route() == null) {
            // The stand-alone cave uses rotation 0 everywhere, so its arrival offset is added
            // without rotating.
            return site.fallback().offset(24, 2, 12);
        }
        LinkedCoastalRoute route = site.route();
        // The same local offset (24, 12) as the stand-alone case, turned by the mountain rotation.
        int[] offset = LinkedCoastalRoute.rotate(24, 12, route.mountainRotation());
        return new BlockPos(route.mountainX() + offset[0], route.mountainY() + 2,
                route.mountainZ() + offset[1]);
    }

    /** The chunk that owns the cave structure. */
    static ChunkPos caveOwner(Site site) {
        if (site.route() == null) {
            return fallbackOwner(site.fallback());
        }
        LinkedCoastalRoute route = site.route();
        // The podium's local offset is rotated with the cave, and then each axis is resolved to
        // its owner chunk.
        int[] offset = LinkedCoastalRoute.rotate(PODIUM_X, PODIUM_Z, route.mountainRotation());
        return new ChunkPos(
                LinkedCoastalRoute.ownerChunk(route.mountainX() + offset[0]),
                LinkedCoastalRoute.ownerChunk(route.mountainZ() + offset[1]));
    }

    // Chunks around each site where structures of other namespaces may not start.
    private static final Map<Site, Set<Long>> PROTECTED = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * True when a structure from another namespace would start in a chunk protected around
     * the chosen site, so it must be refused.
     */
    public static boolean blocksForeignStructure(Structure structure, RegistryAccess registries,
                                                 RandomState state, ChunkPos pos) {
        // Nothing is refused until a site exists, so structures generated during the search are
        // not checked against it.
        World world = WORLDS.get(state);
        if (world == null || !world.chosen().isDone()) {
            return false;  // No decision yet, so nothing is refused.
        }
        Optional<Site> site = world.chosen().join();
        if (site.isEmpty()) {
            return false;
        }
        // A structure with no registry key is treated as foreign.
        var key = registries.registryOrThrow(Registries.STRUCTURE).getKey(structure);
        if (key != null && key.getNamespace().equals("peaksandtalons")) {
            return false;  // Our own structures are never refused.
        }
        // The protected chunk set is computed once per site and cached, then each query is one
        // hash lookup on the chunk's packed long.
        return PROTECTED.computeIfAbsent(site.get(), OrdukSiteSelector::protectedChunks)
                .contains(ChunkPos.asLong(pos.x, pos.z));
    }

    /**
     * The chunks whose centres lie within {@link #PROTECT_RADIUS} blocks of the route, the dock
     * or the cave footprint.
     */
    private static Set<Long> protectedChunks(Site site) {
        // Collects the world (x, z) points whose surroundings are protected.
        var points = new ArrayList<int[]>();
        int mx, mz, rotation;
        if (site.route() != null) {
            LinkedCoastalRoute route = site.route();
            mx = route.mountainX();
            mz = route.mountainZ();
            rotation = route.mountainRotation();
            // Every fourth route point is enough, because the 192-block radius around each point
            // overlaps the next.
            for (int i = 0; i < route.length(); i += 4) {
                points.add(new int[]{route.point(i).x(), route.point(i).z()});
            }
            BlockPos dock = dockPoint(route);
            points.add(new int[]{dock.getX(), dock.getZ()});
            points.add(new int[]{route.berthX(), route.berthZ()});
        } else {
            // Stand-alone fallback cave, framed from its origin.
            mx = site.fallback().getX();
            mz = site.fallback().getZ();
            rotation = 0;
        }
        // Sample points across the cave footprint, rotated into the world.
        for (int ox = -8; ox <= 56; ox += 16) {
            // The grid is 5 × 8 = 40 points 16 blocks apart: local x from -8 to 56 and local z
            // from -40 to 72.
            for (int oz = -40; oz <= 80; oz += 16) {
                int[] world = LinkedCoastalRoute.rotate(ox, oz, rotation);
                points.add(new int[]{mx + world[0], mz + world[1]});
            }
        }
        // 13 chunks in each direction covers the 192-block radius around each point.
        var protect = new HashSet<Long>();
        // 13 chunks is 208 blocks, which is at least the 192-block radius plus the point's offset
        // inside its own chunk.
        int rings = 13;
        for (int[] p : points) {
            // The shift floors, so negative coordinates also land in the right chunk.
            int cx = p[0] >> 4;
            int cz = p[1] >> 4;
            for (int dx = -rings; dx <= rings; dx++) {
                for (int dz = -rings; dz <= rings; dz++) {
                    // The offset from the point to the centre of the candidate chunk. For a point
                    // at x = 100, chunk 6 has its centre at 6·16 + 8 = 104, which is 4 blocks
                    // away.
                    double centerX = (cx + dx) * 16 + 8 - p[0];
                    double centerZ = (cz + dz) * 16 + 8 - p[1];
                    // Squared distances are compared (192² = 36,864), which avoids a square root.
                    if (centerX * centerX + centerZ * centerZ <= PROTECT_RADIUS * PROTECT_RADIUS) {
                        protect.add(ChunkPos.asLong(cx + dx, cz + dz));
                    }
                }
            }
        }
        return protect;
    }

    /**
     * Column height spans around the chosen site that foreign world-gen features must not
     * write into.
     */
    public static final class Guard {
        /**
         * Its minimum is above its maximum on both axes, so the bounding-box test in `protects`
         * rejects every position.
         */
        public static final Guard NONE = new Guard(Map.of(), 0, -1, 0, -1);
        /**
         * Maps packed (x, z) columns to inclusive {minY, maxY} spans.
         */
        private final Map<Long, int[]> columns;
        /**
         * The bounding box of all guarded columns, used to reject most positions before the map
         * lookup.
         */
        private final int minX, maxX, minZ, maxZ;

        private Guard(Map<Long, int[]> columns, int minX, int maxX, int minZ, int maxZ) {
            this.columns = columns;
            this.minX = minX;
            this.maxX = maxX;
            this.minZ = minZ;
            this.maxZ = maxZ;
        }

        public boolean protects(BlockPos pos) {
            int x = pos.getX();
            int z = pos.getZ();
            if (x < minX || x > maxX || z < minZ || z > maxZ) { return false; }
            int[] span = columns.get(key(x, z));
            // Both ends of the span are inclusive, and a column with no entry is unguarded.
            return span != null && pos.getY() >= span[0] && pos.getY() <= span[1];
        }

        /** True when the source chunk, widened by {@code margin} blocks, overlaps the guarded area. */
        boolean near(ChunkPos source, int margin) {
            // The chunk is widened by `margin` on each side and tested for overlap against the
            // guard's bounding box on both axes.
            return source.getMaxBlockX() + margin >= minX && source.getMinBlockX() - margin <= maxX
                    && source.getMaxBlockZ() + margin >= minZ && source.getMinBlockZ() - margin <= maxZ;
        }

        private static long key(int x, int z) {
            // x goes in the high 32 bits and z, masked to unsigned, in the low 32. XOR acts as OR
            // here because the shifted x has zero low bits, so x = 1, z = -1 gives
            // 0x00000001FFFFFFFF. `buildGuard` decodes it with `key >> 32` and `(int) key`.
            return ((long) x) << 32 ^ (z & 0xFFFFFFFFL);
        }
    }

    /**
     * One guard per site, built on first use and cleared when the server stops.
     */
    private static final Map<Site, Guard> GUARDS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * The podium's offset from the cave origin in the cave's unrotated frame. It is used to find
     * owner chunks, to check podiums in `perch` and `inHall`, and to position the `fallback` cave.
     */
    public static final int PODIUM_X = 24;
    public static final int PODIUM_Y = 4;
    public static final int PODIUM_Z = 47;

    /**
     * Our guard for {@code region}'s area, or {@link Guard#NONE} when the site is undecided,
     * absent, or not near the region.
     */
    public static Guard guardFor(WorldGenRegion region) {
        ServerLevel level = region.getLevel();
        // Only the overworld is guarded.
        if (level.dimension() != Level.OVERWORLD) { return Guard.NONE; }
        World world = WORLDS.get(level.getChunkSource().randomState());
        if (world == null || !world.chosen().isDone()) { return Guard.NONE; }
        Optional<Site> site = world.chosen().join();
        if (site.isEmpty()) { return Guard.NONE; }
        // The guard is built with the level from the first request, because `buildGuard` samples
        // terrain heights.
        Guard guard = GUARDS.computeIfAbsent(site.get(), s -> buildGuard(s, level));
        // Regions more than 48 blocks beyond the guard's bounding box get `Guard.NONE`, which
        // skips per-block checks there.
        return guard.near(region.getCenter(), 48) ? guard : Guard.NONE;
    }

    /**
     * True when the described feature is neither from this mod nor part of a structure.
     */
    public static boolean foreignFeature(Supplier<String> feature) {
        // A missing description, or one that yields null, is not counted as foreign.
        if (feature == null) { return false; }
        String path = feature.get();
        // This is a plain substring test on the description, not a parse of the path.
        return path != null && !path.contains("peaksandtalons")
                && !path.contains("worldgen/structure");
    }

    /** Builds the protected column spans along the route, around the berth and over the cave. */
    private static Guard buildGuard(Site site, ServerLevel level) {
        var columns = new HashMap<Long, int[]>();
        // Several sources can claim the same column. Merging keeps the lowest minimum and highest
        // maximum, and that range also covers any gap between them. The clone stops columns from
        // sharing the span array that the loops reuse.
        BiConsumer<int[], int[]> add = (xz, span) ->
                columns.merge(Guard.key(xz[0], xz[1]), span.clone(),
                        (a, b) -> new int[]{Math.min(a[0], b[0]), Math.max(a[1], b[1])});
        int mx, my, mz, rotation;
        // Start of the cave footprint along its local Z, and how far columns in front of it
        // (local Z < 0) reach below the cave floor.
        int minZ, depth;
        if (site.route() != null) {
            LinkedCoastalRoute route = site.route();
            mx = route.mountainX();
            my = route.mountainY();
            mz = route.mountainZ();
            rotation = route.mountainRotation();
            // On a linked site the footprint starts 2 blocks in front of the cave, and those front
            // columns reach only 1 block below the floor.
            minZ = -2;
            depth = 1;
            var gen = level.getChunkSource().getGenerator();
            var rnd = level.getChunkSource().randomState();
            // How high above a route point its columns are claimed.
            int claim = 5;
            for (int i = 0; i < route.length(); i++) {
                LinkedCoastalRoute.Point p = route.point(i);
                // Wider protection where the route runs below the surface.
                int radius = gen.getBaseHeight(p.x(), p.z(), Heightmap.Types.WORLD_SURFACE_WG, level, rnd)
                        > p.y() + claim + 1 ? 11 : 4;
                int[] span = {p.y() - 1, p.y() + claim + 2};
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        add.accept(new int[]{p.x() + dx, p.z() + dz}, span);
                    }
                }
            }
            // The berth.
            for (int dx = 24; dx <= 35; dx++) {
                // The berth block is local x 24..35 by z -17..17, which is 12 × 35 = 420 columns,
                // turned by the berth rotation and guarded from sea + 1 to sea + 13.
                for (int dz = -17; dz <= 17; dz++) {
                    int[] b = LinkedCoastalRoute.rotate(dx, dz, route.berthRotation());
                    add.accept(new int[]{route.berthX() + b[0], route.berthZ() + b[1]},
                            new int[]{route.sea() + 1, route.sea() + 13});
                }
            }
        } else {
            // Stand-alone fallback cave, framed from its origin.
            mx = site.fallback().getX();
            my = site.fallback().getY();
            mz = site.fallback().getZ();
            rotation = 0;
            // The stand-alone cave's footprint starts 34 blocks in front of it, and those front
            // columns reach 40 below its floor.
            minZ = -34;
            depth = 40;
        }
        // The cave footprint.
        for (int ox = -2; ox <= 50; ox++) {
            // The footprint spans local x -2..50 and z from `minZ` to 74. Each column reaches 40
            // above the origin, and columns in front (local z < 0) go `depth` below it instead of
            // 1.
            for (int oz = minZ; oz <= 74; oz++) {
                int[] world = LinkedCoastalRoute.rotate(ox, oz, rotation);
                add.accept(new int[]{mx + world[0], mz + world[1]},
                        new int[]{my - (oz < 0 ? depth : 1), my + 40});
            }
        }
        // The bounding box is taken from the column keys so that `protects` and `near` can reject
        // positions cheaply.
        int mnX = Integer.MAX_VALUE, mxX = Integer.MIN_VALUE, mnZ = Integer.MAX_VALUE, mxZ = Integer.MIN_VALUE;
        for (long key : columns.keySet()) {
            int x = (int) (key >> 32), z = (int) key;
            mnX = Math.min(mnX, x);
            mxX = Math.max(mxX, x);
            mnZ = Math.min(mnZ, z);
            mxZ = Math.max(mxZ, z);
        }
        LOG.info("Orduk's Cave build guard: {} protected columns", columns.size());
        // The map is copied into an immutable map before it is shared across world-generation
        // threads.
        return new Guard(Map.copyOf(columns), mnX, mxX, mnZ, mxZ);
    }

    // Lift perches in the cave's source frame: x, y, z, then the facing direction dx, dz.
    private static final int[][] PERCHES = {
            {6, 10, 55, 1, 0},
            {24, 10, 65, 0, -1},
            {42, 10, 55, -1, 0}
    };

    // The hall's interior bounds in the cave's source frame.
    private static final int HALL_X0 = 1, HALL_X1 = 47, HALL_Z0 = 27, HALL_Z1 = 71, HALL_Y0 = 0, HALL_Y1 = 20;

    /**
     * The cave's origin and rotation as {x, y, z, rotation}, or {@code null} while no site
     * is decided.
     */
    private static int[] caveFrame(ServerLevel level) {
        // Gives null until a decision exists or when none was chosen, and `perch` and `inHall`
        // pass that null on.
        World world = WORLDS.get(level.getChunkSource().randomState());
        if (world == null || !world.chosen().isDone()) {
            return null;
        }
        Optional<Site> site = world.chosen().join();
        if (site.isEmpty()) {
            return null;
        }
        // A linked cave uses the route's mountain origin and rotation, and the stand-alone cave
        // uses its own origin with rotation 0.
        if (site.get().route() != null) {
            LinkedCoastalRoute route = site.get().route();
            return new int[]{route.mountainX(), route.mountainY(), route.mountainZ(),
                    route.mountainRotation()};
        }
        return new int[]{site.get().fallback().getX(), site.get().fallback().getY(),
                site.get().fallback().getZ(), 0};
    }

    /**
     * The world position and yaw {x, y, z, yaw} of perch {@code index}, or {@code null} when
     * the index is out of range, no site is decided, or {@code podium} is not this site's podium.
     */
    public static double[] perch(ServerLevel level, BlockPos podium, int index) {
        // The index is checked first, before any site lookup.
        if (index < 0 || index >= PERCHES.length) { return null; }
        int[] frame = caveFrame(level);
        if (frame == null) { return null; }
        // The podium's world position is rebuilt from the frame, so podiums from other placements
        // get null.
        int[] offset = LinkedCoastalRoute.rotate(PODIUM_X, PODIUM_Z, frame[3]);
        if (!podium.equals(new BlockPos(
                frame[0] + offset[0], frame[1] + PODIUM_Y, frame[2] + offset[1]))) {
            return null;
        }
        int[] p = PERCHES[index];
        // The perch's horizontal position and its facing are both turned by the cave rotation,
        // while its height is left unrotated.
        int[] at = LinkedCoastalRoute.rotate(p[0], p[2], frame[3]);
        int[] face = LinkedCoastalRoute.rotate(p[3], p[4], frame[3]);
        // For a facing of (1, 0) this gives atan2(-1, 0) = -90°, and for (0, -1) it gives 180°.
        double yaw = Math.toDegrees(Math.atan2(-face[0], face[1]));
        // x and z are moved to the block centre, and y is left at the block's base.
        return new double[]{frame[0] + at[0] + 0.5, frame[1] + p[1], frame[2] + at[1] + 0.5, yaw};
    }

    /**
     * Whether the point (x, y, z) lies inside this site's hall, or {@code null} when no site
     * is decided or {@code podium} is not this site's podium.
     */
    public static Boolean inHall(ServerLevel level, BlockPos podium, double x, double y, double z) {
        // The result is a three-state value: null means no decision or a different podium.
        int[] frame = caveFrame(level);
        if (frame == null) { return null; }
        int[] offset = LinkedCoastalRoute.rotate(PODIUM_X, PODIUM_Z, frame[3]);
        if (!podium.equals(new BlockPos(
                frame[0] + offset[0], frame[1] + PODIUM_Y, frame[2] + offset[1]))) {
            return null;
        }
        // Undo the cave's rotation to get source-frame coordinates.
        int[] local = LinkedCoastalRoute.rotate(
                (int) Math.floor(x) - frame[0], (int) Math.floor(z) - frame[2], (4 - frame[3]) & 3);
        // The inverse turn above uses (4 - rotation) & 3, so rotation 1 becomes 3, 2 stays 2 and 0
        // stays 0. The height is then taken from the origin, and all bounds are inclusive.
        double h = y - frame[1];
        return local[0] >= HALL_X0 && local[0] <= HALL_X1
                && local[1] >= HALL_Z0 && local[1] <= HALL_Z1 && h >= HALL_Y0 && h <= HALL_Y1;
    }

    /**
     * Tests the region's centre, not its nearest point. With spawn at (0, 0), region (4, 0) has
     * its centre at (4608, 512), about 4,636 blocks away, which is inside the accepted range of
     * 4,275 to 13,192.
     */
    private static boolean inRing(int spawnX, int spawnZ, int rx, int rz) {
        double cx = rx * (double) REGION + REGION / 2.0;
        double cz = rz * (double) REGION + REGION / 2.0;
        double distance = Math.hypot(cx - spawnX, cz - spawnZ);
        return distance >= MIN_DISTANCE - HALF_DIAGONAL && distance <= MIN_DISTANCE + SEARCH_WIDTH;
    }

    // Live progress of the search.
    private static volatile boolean searching;
    /**
     * Zero means planning has not begun. `searchProgress` uses this to tell the survey phase from
     * the planning phase.
     */
    private static volatile long searchStart;
    private static volatile long planStart;
    private static volatile float surveyFraction;
    private static volatile float planFraction;
    /**
     * Not volatile: it is read and written only while holding the class lock, in `searchProgress`
     * and in the reset block of `decide`.
     */
    private static float shown;

    public static boolean searching() {
        return searching;
    }

    /** Never decreasing, and at most 0.99 until the search has finished. */
    public static synchronized float searchProgress() {
        // When no search is running, including before any search has started, the progress reads
        // as complete.
        if (!searching) {
            shown = 1f;
            return 1f;
        }
        float value;
        // The survey phase fills the first 20 % of the bar.
        if (planStart == 0) {
            value = surveyFraction * 0.2f;
        } else {
            // A time-based curve, 1 − e^(−t/70), is combined with the real plan fraction,
            // whichever is higher. After 70 s with 10 % planned, the curve gives about 0.632, so
            // the value is 0.2 + 0.79·0.632 ≈ 0.70.
            double exponent = ((System.nanoTime() - planStart) / 1e9) / 70.0;
            value = 0.2f + 0.79f * Math.min(1f, (float) Math.max(1 - Math.exp(-exponent), planFraction));
        }
        // The value is capped at 0.99 and never shown lower than before, so the bar only moves
        // forward.
        shown = Math.max(shown, Math.min(0.99f, value));
        return shown;
    }

    /** Decides the site ahead of the server start event; does nothing once decided. */
    public static void decideBeforeSpawn(MinecraftServer server) {
        // A later `started` call finds the `WORLDS` entry and returns, so the search runs at most
        // once per `RandomState`.
        decide(server);
    }

    @SubscribeEvent
    public static void started(ServerStartedEvent event) {
        decide(event.getServer());
    }

    private static void decide(MinecraftServer server) {
        // When this system property is set, no decision is made at all, so every query stays
        // empty.
        if (System.getProperty("pat.linkedMode") != null) {
            return;
        }
        ServerLevel level = server.overworld();
        RandomState randomState = level.getChunkSource().randomState();
        // The decision already exists for this world's generator state.
        if (WORLDS.containsKey(randomState)) {
            return;
        }
        // Loads the saved decision, or creates empty data when the world has none.
        SiteData saved = level.getDataStorage().computeIfAbsent(SiteData.FACTORY, SiteData.NAME);
        if (saved.decided) {
            // The saved spawn is reused instead of the current spawn, so later ring tests match
            // the original search.
            WORLDS.put(randomState, new World(server, saved.spawnX, saved.spawnZ,
                    CompletableFuture.completedFuture(saved.site())));
            saved.site().ifPresent(site -> LOG.info("Orduk's Cave site loaded: {}", describe(site)));
            return;
        }
        // The search runs on the calling thread. `await` keeps the server ticking clock moving
        // while it waits there.
        BlockPos spawn = level.getSharedSpawnPos();
        int spawnX = spawn.getX();
        int spawnZ = spawn.getZ();
        long started = System.nanoTime();
        LOG.info("Choosing the site of Orduk's Cave for this new world (one time, up to a few minutes)...");
        Optional<Site> site;
        // The progress fields are reset under the same lock as `searchProgress`, so a poll never
        // sees a half-reset state.
        synchronized (OrdukSiteSelector.class) {
            shown = 0f;
            surveyFraction = 0f;
            planFraction = 0f;
            planStart = 0;
            searchStart = System.nanoTime();
            searching = true;
        }
        try {
            site = search(level, spawnX, spawnZ);
        } catch (Throwable exception) {
            LOG.error("Orduk's Cave site search failed; using the stand-alone cave", exception);
            site = Optional.of(fallback(level, spawnX, spawnZ));
        } finally {
            // This runs even on failure, so progress reads complete afterwards.
            searching = false;
        }
        WORLDS.put(randomState, new World(server, spawnX, spawnZ, CompletableFuture.completedFuture(site)));
        // Saving marks the data dirty, so the decision, including an empty one, is written with
        // the world.
        saved.record(spawnX, spawnZ, site);
        LOG.info("Orduk's Cave site chosen in {}s: {}", (System.nanoTime() - started) / 1_000_000_000L,
                site.map(OrdukSiteSelector::describe).orElse("none"));
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // These maps are cleared so entries do not carry over into the next server in the same
        // process.
        WORLDS.clear();
        ARRIVALS.clear();
        GUARDS.clear();
    }

    /**
     * Each player's last position, stored as {x, z, y}. Note that y is last.
     */
    private static final Map<ServerPlayer, double[]> ARRIVALS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * When a player jumps 32 or more blocks in one tick onto the corner of the cave's or the
     * dock's owner chunk, a creative-mode player is moved on to the arrival point; anyone else
     * is sent back to where they were.
     */
    @SubscribeEvent
    public static void playerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.level().dimension() != Level.OVERWORLD) { return; }
        double x = player.getX();
        double z = player.getZ();
        // The current position is stored and the previous one is returned, so every tick compares
        // against the one before.
        double[] previous = ARRIVALS.put(player, new double[]{x, z, player.getY()});
        // On a player's first tracked tick the position is only stored.
        if (previous == null) { return; }
        // The test uses Manhattan distance. A move from (0, 0) to (20, 15) is 35 blocks, so it is
        // checked.
        if (Math.abs(x - previous[0]) + Math.abs(z - previous[1]) >= 32) {
            World world = WORLDS.get(player.serverLevel().getChunkSource().randomState());
            if (world == null || !world.chosen().isDone()) { return; }
            Optional<Site> site = world.chosen().join();
            if (site.isEmpty()) { return; }
            BlockPos arrival = null;
            // The cave's owner corner is checked before the dock's.
            if (near(x, z, caveOwner(site.get()))) {
                arrival = caveArrival(site.get());
            } else if (site.get().route() != null
                    && near(x, z, ownerOf(dockPoint(site.get().route())))) {
                arrival = dockPoint(site.get().route());
            }
            if (arrival == null) { return; }
            if (!player.isCreative()) {
                // The stored array is {x, z, y}, so y is `previous[2]` and z is `previous[1]`.
                player.teleportTo(player.serverLevel(), previous[0], previous[2], previous[1],
                        player.getYRot(), player.getXRot());
                player.displayClientMessage(Component.literal(
                        "Teleporting to Orduk's Cave and dock is creative-mode only."), true);
                // Restores the previous position, so the next tick measures from where the player
                // was sent back.
                ARRIVALS.put(player, previous);
                return;
            }
            player.teleportTo(player.serverLevel(), arrival.getX() + 0.5, arrival.getY(),
                    arrival.getZ() + 0.5, player.getYRot(), player.getXRot());
            // Records the arrival point, so the teleport itself is not read as another long jump
            // on the next tick.
            ARRIVALS.put(player, new double[]{arrival.getX() + 0.5, arrival.getZ() + 0.5,
                    arrival.getY()});
        }
    }

    /**
     * True within 2 blocks on each axis of the centre of the chunk's minimum-corner block.
     */
    private static boolean near(double x, double z, ChunkPos chunk) {
        return Math.abs(x - (chunk.getMinBlockX() + 0.5)) <= 2
                && Math.abs(z - (chunk.getMinBlockZ() + 0.5)) <= 2;
    }

    /**
     * Builds the log text for a site.
     */
    private static String describe(Site site) {
        if (site.route() != null) {
            return describe(site.route());
        }
        return "stand-alone cave=(" + site.fallback().getX() + "," + site.fallback().getY()
                + "," + site.fallback().getZ() + ")";
    }

    private static String describe(LinkedCoastalRoute route) {
        return "cave=(" + route.mountainX()
                + "," + route.mountainY() + "," + route.mountainZ()
                + ") dock=(" + route.berthX() + "," + route.sea() + "," + route.berthZ() + ")";
    }

    /** Up to 160 valid ring regions sorted by distance, with a seed-stable tie-break. */
    static List<int[]> candidates(long seed, int spawnX, int spawnZ) {
        var regions = new ArrayList<int[]>();
        // The ring's outer reach is 13,192 blocks, and the loops scan one extra region on each
        // side before `inRing` filters them.
        int reach = MIN_DISTANCE + SEARCH_WIDTH;
        for (int rx = Math.floorDiv(spawnX - reach, REGION) - 1;
                rx <= Math.floorDiv(spawnX + reach, REGION) + 1; rx++) {
            for (int rz = Math.floorDiv(spawnZ - reach, REGION) - 1;
                    rz <= Math.floorDiv(spawnZ + reach, REGION) + 1; rz++) {
                if (inRing(spawnX, spawnZ, rx, rz)) {
                    regions.add(new int[]{rx, rz});
                }
            }
        }
        // Regions are sorted by centre distance. Ties are broken by a `Random` seeded from the
        // world seed and the region coordinates, so the same world always gives the same order.
        regions.sort(Comparator
                .<int[]>comparingDouble(r -> Math.hypot(
                        r[0] * (double) REGION + REGION / 2.0 - spawnX,
                        r[1] * (double) REGION + REGION / 2.0 - spawnZ))
                .thenComparingLong(
                        r -> new Random(seed ^ (r[0] * 341873128712L) ^ (r[1] * 132897987541L)).nextLong()));
        // The cap is applied after sorting, so the nearest 160 regions are the ones kept.
        return regions.size() > MAX_CANDIDATES ? regions.subList(0, MAX_CANDIDATES) : regions;
    }

    /**
     * The ring only bounds region centres, so the actual cave and berth positions are checked
     * again here.
     */
    private static boolean farEnough(LinkedCoastalRoute route, int spawnX, int spawnZ) {
        return Math.hypot(route.mountainX() - spawnX, route.mountainZ() - spawnZ) >= MIN_DISTANCE
                && Math.hypot(route.berthX() - spawnX, route.berthZ() - spawnZ) >= MIN_DISTANCE;
    }

    /**
     * A cheap score for a region: samples every 64 blocks and returns the largest number of
     * deep-sea samples (floor 11 or more below sea level) within 512 blocks of any high
     * sample (76 or more above sea level). Zero means the region is not worth planning.
     */
    private static int promise(ServerLevel level, int rx, int rz) {
        // Uses only base heights from the generator, so no chunks are loaded.
        var generator = level.getChunkSource().getGenerator();
        var randomState = level.getChunkSource().randomState();
        int sea = generator.getSeaLevel();
        var deep = new ArrayList<int[]>();
        var towers = new ArrayList<int[]>();
        // Samples from 64 blocks before the region to 64 blocks past it, every 64 blocks: 19 × 19
        // = 361 points.
        for (int px = rx * REGION - 64; px <= rx * REGION + REGION + 64; px += 64) {
            for (int pz = rz * REGION - 64; pz <= rz * REGION + REGION + 64; pz += 64) {
                int floor = generator.getBaseHeight(px, pz, Heightmap.Types.OCEAN_FLOOR_WG, level, randomState);
                if (floor <= sea - 11) {
                    deep.add(new int[]{px, pz});
                } else if (floor >= sea + CoastalCavernPlan.MIN_RISE + CoastalCavernPlan.CORE_COVER) {
                    towers.add(new int[]{px, pz, floor});
                }
            }
        }
        // For each high sample, counts the deep samples within 512 blocks, and keeps the largest
        // count.
        int best = 0;
        for (int[] peak : towers) {
            int matches = 0;
            for (int[] basin : deep) {
                if (Math.hypot(peak[0] - basin[0], peak[1] - basin[1])
                        <= 512.0) {
                    matches++;
                }
            }
            best = Math.max(best, matches);
        }
        return best;
    }

    /** Waits for the future, holding off the server watchdog while waiting on the server thread. */
    private static <T> T await(ServerLevel level, Future<T> future) throws Exception {
        // Polls in 5-second waits and never gives up on a timeout. A failure inside the task still
        // propagates as an `ExecutionException`.
        MinecraftServer server = level.getServer();
        for (;;) {
            try {
                return future.get(5, TimeUnit.SECONDS);
            } catch (TimeoutException timeout) {
                if (server.isSameThread()) {
                    // Only the server thread moves the tick clock, because worker threads have no
                    // tick to delay.
                    keepWatchdogQuiet(server);
                }
            }
        }
    }

    /**
     * The reflected field is cached after the first lookup.
     */
    private static Field nextTick;
    /**
     * Once set, reflection is no longer tried.
     */
    private static boolean nextTickFailed;

    private static void keepWatchdogQuiet(MinecraftServer server) {
        if (nextTickFailed) {
            return;
        }
        try {
            if (nextTick == null) {
                // Looks up the server's private next-tick time by name and makes it writable.
                nextTick = MinecraftServer.class.getDeclaredField("nextTickTimeNanos");
                nextTick.setAccessible(true);
            }
            // Sets the next-tick time to the current time each time a 5-second wait times out.
            nextTick.setLong(server, Util.getNanos());
        } catch (Throwable t) {
            // The first failure turns the attempt off for good and logs the warning once.
            nextTickFailed = true;
            LOG.warn("Could not hold off the server watchdog during the Orduk site search; "
                    + "set max-tick-time=-1 in server.properties if the first start crashes", t);
        }
    }

    public static Optional<Site> search(ServerLevel level, int spawnX, int spawnZ) throws Exception {
        Structure cave = level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                .get(ResourceLocation.fromNamespaceAndPath("peaksandtalons", "orduks_cave"));
        // If the cave structure is not registered, the result is empty, not the stand-alone cave,
        // and `decide` saves that empty result.
        if (cave == null) { return Optional.empty(); }
        var generator = level.getChunkSource().getGenerator();
        var randomState = level.getChunkSource().randomState();
        var regions = candidates(level.getSeed(), spawnX, spawnZ);
        // Leaves four processors free, clamped to between 2 and 12 workers: 8 cores give 4, 4
        // cores give 2, and 32 cores give 12.
        int workers = Math.max(2, Math.min(12, Runtime.getRuntime().availableProcessors() - 4));
        // Daemon threads at a lower priority, so they cannot keep the process alive and give way
        // to the server's threads.
        var pool = Executors.newFixedThreadPool(workers, r -> {
            Thread thread = new Thread(r, "PeaksAndTalons Orduk site worker");
            thread.setDaemon(true);
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        });
        try {
            var survey = new ArrayList<Future<Integer>>();
            // All surveys are queued at once. Their results are then collected in candidate order
            // so progress advances in a steady way.
            for (int[] region : regions) {
                survey.add(pool.submit(() -> promise(level, region[0], region[1])));
            }
            // Each entry: region x, region z, promise score, candidate index.
            var ranked = new ArrayList<int[]>();
            for (int index = 0; index < regions.size(); index++) {
                int[] region = regions.get(index);
                ranked.add(new int[]{region[0], region[1], await(level, survey.get(index)), index});
                surveyFraction = (index + 1f) / regions.size();
            }
            // Marks the start of planning, which changes how `searchProgress` computes its value.
            planStart = System.nanoTime();
            // Sorted by score, highest first, with the original distance order breaking ties.
            // Regions that score zero stay at the end and are still planned.
            ranked.sort(Comparator.<int[]>comparingInt(v -> -v[2]).thenComparingInt(v -> v[3]));
            var byScore = new ArrayList<>(ranked);
            LOG.info("Orduk's Cave site survey: {} of {} regions have high ground beside deep sea",
                    ranked.stream().filter(v -> v[2] > 0).count(), regions.size());
            long deadline = System.nanoTime() + SEARCH_BUDGET_SECONDS * 1_000_000_000L;
            // Each batch holds as many regions as there are workers.
            for (int start = 0; start < byScore.size(); start += workers) {
                var batch = new ArrayList<Future<Optional<Site>>>();
                for (int[] entry : byScore.subList(start, Math.min(byScore.size(), start + workers))) {
                    int rx = entry[0];
                    int rz = entry[1];
                    // Each plan gets a generation context anchored at the region's corner chunk,
                    // which is the region coordinate times 64.
                    batch.add(pool.submit(() -> LinkedCoastalPlanner.select(
                                    new Structure.GenerationContext(level.registryAccess(), generator,
                                            generator.getBiomeSource(), randomState,
                                            level.getServer().getStructureManager(), level.getSeed(),
                                            new ChunkPos(rx * (REGION / 16), rz * (REGION / 16)),
                                            level, cave.biomes()::contains), rx, rz)
                            .filter(route -> farEnough(route, spawnX, spawnZ))
                            .map(route -> new Site(rx, rz, route))));
                }
                // Results are read in ranking order, so the highest-ranked success in a batch wins
                // even if a later task finished first.
                for (Future<Optional<Site>> result : batch) {
                    Optional<Site> site = await(level, result);
                    // Returning early still runs the `finally` block, which interrupts the plans
                    // still running.
                    if (site.isPresent()) { return site; }
                }
                // The fraction of ranked regions planned so far, reported to `searchProgress`.
                planFraction = Math.min(1f, (float) Math.min(byScore.size(), start + workers) / byScore.size());
                if (System.nanoTime() > deadline) {
                    LOG.warn("Orduk's Cave site search reached its time budget");
                    break;
                }
            }
        } finally {
            // Interrupts unfinished surveys or plans on every exit path.
            pool.shutdownNow();
        }
        LOG.warn("No coastal mountain site for Orduk's Cave within {} blocks; "
                + "placing the stand-alone cave instead", MIN_DISTANCE + SEARCH_WIDTH);
        // Reached when planning runs out of regions or passes the time budget without a valid
        // route.
        return Optional.of(fallback(level, spawnX, spawnZ));
    }

    /**
     * The stand-alone cave site: the best of 72 points on a ring of {@link #FALLBACK_RADIUS}
     * blocks around spawn, preferring dry land, high ground behind the cave and a level
     * approach.
     */
    public static Site fallback(ServerLevel level, int spawnX, int spawnZ) {
        var generator = level.getChunkSource().getGenerator();
        var randomState = level.getChunkSource().randomState();
        int sea = generator.getSeaLevel();
        IntBinaryOperator surface =
                (p, q) -> generator.getBaseHeight(p, q, Heightmap.Types.WORLD_SURFACE_WG, level, randomState);
        // The starting angle comes from the world seed, so the same world always samples the same
        // 72 points.
        double base = new Random(level.getSeed() ^ 0xd0ca7eL).nextDouble() * Math.PI * 2;
        BlockPos best = null;
        int bestScore = Integer.MIN_VALUE;
        // 72 points spaced 5° apart on the ring.
        for (int k = 0; k < 72; k++) {
            double angle = base + k * Math.PI * 2 / 72;
            int px = spawnX + (int) Math.round(Math.cos(angle) * FALLBACK_RADIUS);
            int pz = spawnZ + (int) Math.round(Math.sin(angle) * FALLBACK_RADIUS);
            // Each ring point is snapped to its owner chunk.
            ChunkPos origin = OrdukSiteSelector.ownerOf(new BlockPos(px, 0, pz));
            // Places the origin so the podium lands on the chunk's centre block (caveX +
            // `PODIUM_X` = minBlockX + 8), which makes `fallbackOwner` give back this chunk.
            int caveX = origin.getMinBlockX() + 8 - PODIUM_X;
            int caveZ = origin.getMinBlockZ() + 8 - PODIUM_Z;
            // The approach height is sampled 32 blocks in front of the podium along −z.
            int approachY = surface.applyAsInt(caveX + PODIUM_X, caveZ - 32);
            // The biome is sampled at sea level, using quart coordinates (block coordinate >> 2).
            var biome = generator.getBiomeSource().getNoiseBiome(
                    (caveX + PODIUM_X) >> 2, sea >> 2, (caveZ + PODIUM_Z) >> 2, randomState.sampler());
            int score = 0;
            boolean landOrSurf = approachY > sea + 1 && !biome.is(BiomeTags.IS_OCEAN) && !biome.is(BiomeTags.IS_RIVER);
            // A 5 × 4 grid behind the cave: local x 0..48 and z 25, 37, 49, 61. Each point at
            // least 10 above the approach adds 10, for at most 200.
            for (int dx = 0; dx <= 48; dx += 12) {
                for (int dz = 25; dz <= 72; dz += 12) {
                    if (surface.applyAsInt(caveX + dx, caveZ + dz) >= approachY + 10) {
                        score += 10;
                    }
                }
            }
            // The 1,000 bonus for dry approach ground outweighs the grid's maximum of 200.
            score += landOrSurf ? 1000 : 0;
            // Also prefer a level approach to the podium.
            score -= Math.abs(surface.applyAsInt(caveX + PODIUM_X, caveZ) - approachY);
            // The comparison is strict, so on a tie the earliest point in the sweep is kept.
            if (score > bestScore) {
                bestScore = score;
                // The cave floor is set 2 below the approach, but never below sea level.
                best = new BlockPos(caveX, Math.max(sea, approachY - 2), caveZ);
            }
        }
        // The region is taken from the podium's position.
        return new Site(Math.floorDiv(best.getX() + PODIUM_X, REGION),
                Math.floorDiv(best.getZ() + PODIUM_Z, REGION), null, best);
    }

    /** World data holding the chosen site, so it is chosen only once per world. */
    static final class SiteData extends SavedData {
        /**
         * The key under which the decision is saved in the world's data storage.
         */
        static final String NAME = "peaksandtalons_orduk_site";
        static final SavedData.Factory<SiteData> FACTORY =
                new SavedData.Factory<>(SiteData::new, SiteData::load, null);

        /**
         * Tells a saved "no site" decision apart from a world that has not been searched yet.
         */
        boolean decided;
        int spawnX;
        int spawnZ;
        int rx;
        int rz;
        /**
         * The linked route, encoded as ints. An empty array means no route.
         */
        int[] route = new int[0];
        // Packed origin of the stand-alone cave, valid when hasFallback is set.
        long fallback;
        boolean hasFallback;

        /**
         * The stand-alone cave is checked first. Otherwise the route is decoded, and an empty
         * route means no site.
         */
        Optional<Site> site() {
            if (hasFallback) {
                return Optional.of(new Site(rx, rz, null, BlockPos.of(fallback)));
            }
            if (route.length == 0) { return Optional.empty(); }
            try {
                return Optional.of(new Site(rx, rz, LinkedCoastalRoute.decode(route)));
            } catch (RuntimeException malformed) {
                return Optional.empty();  // A malformed saved route counts as no site.
            }
        }

        /**
         * An empty decision is saved with region (0, 0), no route and no fallback, and `site()`
         * reads that back as empty.
         */
        void record(int centerX, int centerZ, Optional<Site> site) {
            decided = true;
            spawnX = centerX;
            spawnZ = centerZ;
            route = site.filter(s -> s.route() != null)
                    .map(v -> v.route().encode()).orElse(new int[0]);
            rx = site.map(Site::rx).orElse(0);
            rz = site.map(Site::rz).orElse(0);
            hasFallback = site.map(s -> s.fallback() != null).orElse(false);
            fallback = site.filter(s -> s.fallback() != null)
                    .map(s -> s.fallback().asLong()).orElse(0L);
            setDirty();
        }

        /**
         * Keys that are missing read as false, 0 or an empty array, so data without them loads as
         * undecided.
         */
        static SiteData load(CompoundTag tag, HolderLookup.Provider lookup) {
            var data = new SiteData();
            data.decided = tag.getBoolean("Decided");
            data.spawnX = tag.getInt("SpawnX");
            data.spawnZ = tag.getInt("SpawnZ");
            data.rx = tag.getInt("RegionX");
            data.rz = tag.getInt("RegionZ");
            data.route = tag.getIntArray("Route");
            data.hasFallback = tag.getBoolean("HasFallback");
            data.fallback = tag.getLong("Fallback");
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookup) {
            // The version number is written alongside the decision fields.
            tag.putInt("Version", 1);
            tag.putBoolean("Decided", decided);
            tag.putInt("SpawnX", spawnX);
            tag.putInt("SpawnZ", spawnZ);
            tag.putInt("RegionX", rx);
            tag.putInt("RegionZ", rz);
            tag.putIntArray("Route", route);
            tag.putBoolean("HasFallback", hasFallback);
            tag.putLong("Fallback", fallback);
            return tag;
        }
    }
}
