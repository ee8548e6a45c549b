/*
 * Builds one tile of the route from a mountain cave to a coastal berth. Each postProcess call
 * handles one chunk: the path floor and walls, tunnel roofs and portals, a side room with a
 * spawner and a chest, armor-stand alcoves, and a timber marina with wall displays. Every loop
 * covers only the overlap of that chunk with the piece's tile, and each write goes through put or
 * an inside test, so it stays within both boxes. Decisions about stations are made once per piece
 * instance and cached in transient fields, in this order: tunnel flags, the room frame, stand
 * sites (which read the room frame), then the map of reserved columns. Only the encoded route is
 * saved, so a reloaded piece recomputes these from the generator's terrain heights. Random choices
 * are seeded from the link id plus a station or column, so separately generated chunks agree.
 */
package com.fentador.peaksandtalons.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

import org.slf4j.LoggerFactory;

/**
 * The route from the mountain cave to the coastal berth: the walled path, its tunnel
 * sections, the side room and stand alcoves, and the marina at the berth.
 */
public final class CoastalLinkPiece extends StructurePiece {

    /**
     * The only state saved with the piece; every other field is derived from it and the terrain.
     */
    private final LinkedCoastalRoute route;

    /** Headroom above the path floor. */
    public static final int HEADROOM = 5;

    /** Rock expected above the headroom for a station to count as covered. */
    public static final int SHELL = 4;

    /**
     * Final per-station tunnel flags, after the gap between the first and last covered station is
     * filled; null until tunnel() runs.
     */
    private transient boolean[] tunnelFlags;
    /**
     * Smoothed natural cover before the gap filling, set in the same tunnel() call as tunnelFlags.
     */
    private transient boolean[] naturalTunnel;
    /**
     * Columns built by their own rules, keyed by key(x, z); null until reserved() runs.
     */
    private transient Map<Long, int[]> reservedCells;
    /**
     * Per-station stand flags, filled in one go by the first standSite call.
     */
    private transient boolean[] standSites;

    /**
     * Room frame offsets: the room runs from depth 3 to depth 10 and across -3..3, with the
     * spawner at depth 7 and the chest at depth 9, both on the centre line.
     */
    static final int ROOM_NEAR = 3;
    static final int ROOM_FAR = 10;
    static final int ROOM_HALF = 3;
    static final int SPAWNER_T = 7;
    static final int CHEST_T = 9;

    /**
     * The chosen room frame {station, depth dx, depth dz, side dx, side dz}, or null when none
     * fits.
     */
    private transient int[] roomFrame;
    private transient boolean roomFrameDone;

    // Marina footprint in berth space.
    static final int MX0 = 25;
    static final int MX1 = 34;
    static final int MZ0 = -16;
    static final int MZ1 = 16;

    /** Per route station: whether it runs underground. Cached. */
    private boolean[] tunnel(WorldGenLevel level, ChunkGenerator generator) {
        // Later calls reuse the array. The field is transient, so a piece loaded from NBT
        // recomputes it from terrain heights on first use.
        if (tunnelFlags != null) {
            return tunnelFlags;
        }
        RandomState state = level.getLevel().getChunkSource().randomState();
        int n = route.length();
        boolean[] covered = new boolean[n];
        for (int i = 0; i < n; i++) {
            LinkedCoastalRoute.Point p = route.point(i);
            // A station counts as covered when the generator's predicted surface rises more than
            // HEADROOM + 1 above its floor. With a floor of 64, the surface must be at least 71.
            covered[i] = generator.getBaseHeight(p.x(), p.z(), Heightmap.Types.WORLD_SURFACE_WG, level, state)
                > p.y() + HEADROOM + 1;
        }
        // Smooth interior runs: open gaps shorter than 4 close, covered runs shorter than 6 open.
        for (int pass = 0; pass < 2; pass++) {
            // Pass 0 targets runs of false (open gaps) with a limit of 4; pass 1 targets runs of
            // true with a limit of 6. A run that touches either end of the route is kept. Example:
            // T T F F F T T has an interior gap of three, so it becomes covered.
            boolean value = pass != 0;
            int minRun = pass == 0 ? 4 : 6;
            int end;
            for (int start = 0; start < n; start = end) {
                // This loop has an empty body: it advances end to the first station whose flag
                // differs from the flag at start, so start..end-1 is one run.
                for (end = start; end < n && covered[end] == covered[start]; end++) {}
                if (covered[start] == value && end - start < minRun && start > 0 && end < n) {
                    for (int k = start; k < end; k++) {
                        covered[k] = !value;
                    }
                }
            }
        }
        // Cave stations are forced open after smoothing, so no station inside the cave's footprint
        // is marked as tunnel.
        for (int i = 0; i < n; i++) {
            if (inCave(route.point(i).x(), route.point(i).z())) {
                covered[i] = false;
            }
        }
        // The snapshot keeps only real overhang. Stand sites read it, so alcoves go where rock
        // actually covers the path, not where the gap filling added a roof.
        naturalTunnel = covered.clone();
        // Everything between the first and last covered station becomes tunnel, outside the cave.
        int first = -1;
        int last = -1;
        for (int i = 0; i < n; i++) {
            if (covered[i]) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        // When no station is covered, first stays -1 and the whole route stays open. Otherwise the
        // tunnel becomes one continuous run from first to last, broken only where stations fall in
        // the cave.
        if (first >= 0) {
            for (int i = first; i <= last; i++) {
                if (!inCave(route.point(i).x(), route.point(i).z())) {
                    covered[i] = true;
                }
            }
        }
        tunnelFlags = covered;
        return covered;
    }

    /** Whether a world column lies in the mountain cave's footprint. */
    private boolean inCave(int x, int z) {
        // Moves the column to the mountain origin and rotates it by (4 - r) & 3, the complement of
        // the mountain rotation r (r = 1 gives 3). It then tests the local box x -8..56, z 0..80.
        int[] local = LinkedCoastalRoute.rotate(x - route.mountainX(), z - route.mountainZ(),
            (4 - route.mountainRotation()) & 3);
        return local[1] >= 0 && local[1] <= 80 && local[0] >= -8 && local[0] <= 56;
    }

    private static long key(int x, int z) {
        // Puts x in the high 32 bits and z, masked to unsigned, in the low 32 bits, so distinct
        // columns give distinct keys. Example: x = 1, z = -1 gives 0x1_FFFFFFFF.
        return ((long) x << 32) ^ (z & 0xffffffffL);
    }

    /** Five level stations in a straight line centred on {@code i}. */
    private boolean flatStraight(int i) {
        // The test needs two stations on each side, so i must lie in 2..length-3.
        if (i < 2 || i > route.length() - 3) {
            return false;
        }
        LinkedCoastalRoute.Point back = route.point(i - 2);
        LinkedCoastalRoute.Point ahead = route.point(i + 2);
        for (int k = i - 2; k <= i + 2; k++) {
            if (route.point(k).y() != back.y()) {
                return false;
            }
        }
        // Besides equal floors, the stations two back and two ahead must differ by exactly 4 on
        // one axis and 0 on the other.
        return back.x() == ahead.x() && Math.abs(back.z() - ahead.z()) == 4
            || back.z() == ahead.z() && Math.abs(back.x() - ahead.x()) == 4;
    }

    /**
     * Decides every station's flag on the first call and caches the result. The cache reads the
     * roomFrame field directly, so roomFrame(...) has to run before the first call for the room
     * spacing to apply; reserved() makes that call first.
     */
    private boolean standSite(int i, boolean[] tunnel) {
        if (standSites == null) {
            int n = route.length();
            boolean[] sites = new boolean[n];
            int[] corner = turn(route);
            // -1000 stands in for "no room": it is far from every station index, so the spacing
            // test always passes.
            int room = roomFrame == null ? -1000 : roomFrame[0];
            boolean[] natural = naturalTunnel != null ? naturalTunnel : tunnel;
            for (int k = 8; k < n - 12; k++) {
                // A stand needs all of these: a multiple of 24 from station 8 up to n-13 (for
                // example 24 or 48); natural cover at k and four stations either way; a flat
                // straight run; at least 14 stations from the last turn and 10 from the room; both
                // alcoves clear; and a passing 80% roll, seeded per station with salt 1.
                sites[k] = k % 24 == 0 && natural[k] && natural[k - 4] && natural[Math.min(n - 1, k + 4)]
                    && flatStraight(k) && (corner == null || Math.abs(k - corner[0]) >= 14)
                    && Math.abs(k - room) >= 10
                    && alcoveClear(k, 1) && alcoveClear(k, -1) && cellRandom(k, 1).nextFloat() < 0.8F;
            }
            standSites = sites;
        }
        // An index outside the route reports no stand rather than throwing.
        return i >= 0 && i < standSites.length && standSites[i];
    }

    /** Whether the alcove on one side of station {@code i} stays clear of the cave and other path. */
    private boolean alcoveClear(int i, int side) {
        // The vector (-dz, dx) times side is perpendicular to the path; side +1 and side -1 give
        // the two walls.
        int[] d = dir(i);
        int sx = -d[1] * side;
        int sz = d[0] * side;
        LinkedCoastalRoute.Point p = route.point(i);
        for (int along = -2; along <= 2; along++) {
            for (int depth = 4; depth <= 5; depth++) {
                int x = p.x() + sx * depth + d[0] * along;
                int z = p.z() + sz * depth + d[1] * along;
                // Each of the ten alcove columns (along -2..2, depth 4..5) must lie outside the
                // cave and must not be reported within radius 3 of any station. A station within
                // radius 4 is allowed only if it is within three stations of i, meaning the same
                // stretch of path rather than another pass of the route.
                if (inCave(x, z) || route.index(x, z, 3) >= 0) {
                    return false;
                }
                int near = route.index(x, z, 4);
                if (near >= 0 && Math.abs(near - i) > 3) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The last turn along the route: {station, in dx, in dz, out dx, out dz}, or null. */
    static int[] turn(LinkedCoastalRoute route) {
        // Scans backward from the second-to-last station, so the result is the turn nearest the
        // route's end. A straight route, or one with fewer than three stations, returns null.
        for (int i = route.length() - 2; i >= 1; i--) {
            LinkedCoastalRoute.Point prev = route.point(i - 1);
            LinkedCoastalRoute.Point here = route.point(i);
            LinkedCoastalRoute.Point next = route.point(i + 1);
            int inX = here.x() - prev.x();
            int inZ = here.z() - prev.z();
            int outX = next.x() - here.x();
            int outZ = next.z() - here.z();
            if (inX != outX || inZ != outZ) {
                return new int[]{i, inX, inZ, outX, outZ};
            }
        }
        return null;
    }

    /** World x/z of a cell in a frame {station, depth dx, depth dz, side dx, side dz}. */
    private int[] at(int[] frame, int depth, int side) {
        // Example: frame {20, 0, 1, 1, 0}, with station 20 at x = 100, z = 200, puts depth 7, side
        // -2 at x = 98, z = 207.
        LinkedCoastalRoute.Point p = route.point(frame[0]);
        return new int[]{p.x() + frame[1] * depth + frame[3] * side, p.z() + frame[2] * depth + frame[4] * side};
    }

    /** Picks the side room's frame, nearest the route's turn; null when none fits. Cached. */
    private int[] roomFrame(WorldGenLevel level, ChunkGenerator generator) {
        // A separate done flag is needed because null is a valid cached answer when no room fits.
        if (roomFrameDone) {
            return roomFrame;
        }
        boolean[] tunnel = tunnel(level, generator);
        int n = route.length();
        RandomState state = level.getLevel().getChunkSource().randomState();
        int[] corner = turn(route);
        // Candidates are tried in order of distance from the last turn, or from the middle station
        // when the route never turns. List.sort is stable, so of two equally near stations the
        // lower index comes first.
        int centre = corner != null ? corner[0] : n / 2;
        ArrayList<Integer> candidates = new ArrayList<>();
        // The range 12..n-15 keeps the ±8 cover window below inside the array.
        for (int i = 12; i < n - 14; i++) {
            candidates.add(i);
        }
        candidates.sort(Comparator.comparingInt(c -> Math.abs(c - centre)));
        search:
        for (Integer candidate : candidates) {
            int station = candidate;
            boolean covered = true;
            for (int k = station - 8; k <= station + 8; k++) {
                if (!tunnel[k]) {
                    covered = false;
                    break;
                }
            }
            if (covered && flatStraight(station)) {
                int[] d = dir(station);
                LinkedCoastalRoute.Point p = route.point(station);
                for (int side : new int[]{1, -1}) {
                    // The frame's depth axis points away from the path on the chosen side, and its
                    // side axis runs along the path. Side +1 is tried before side -1.
                    int[] frame = {station, -d[1] * side, d[0] * side, d[0], d[1]};
                    boolean fits = true;
                    for (int depth = 5; depth <= 10 && fits; depth++) {
                        for (int across = -3; across <= 3; across++) {
                            int[] cell = at(frame, depth, across);
                            // All 42 room cells (depth 5..10, across -3..3) must avoid the cave
                            // and must not be reported within radius 4 of any station.
                            if (inCave(cell[0], cell[1]) || route.index(cell[0], cell[1], 4) >= 0) {
                                fits = false;
                                break;
                            }
                            // Nine probe columns, at depths 5, 7 and 10 and across -3, 0 and 3,
                            // need terrain above floor + 9 (HEADROOM + SHELL), so the room sits
                            // under a full shell of rock.
                            boolean probe = (depth == 5 || depth == 7 || depth == 10)
                                && (across == -3 || across == 0 || across == 3);
                            if (probe && generator.getBaseHeight(cell[0], cell[1], Heightmap.Types.WORLD_SURFACE_WG,
                                level, state) <= p.y() + HEADROOM + SHELL) {
                                fits = false;
                                break;
                            }
                        }
                    }
                    if (fits) {
                        roomFrame = frame;
                        break search;
                    }
                }
            }
        }
        // Version 2 routes retry at a landing: first with some cover, then with none required.
        if (roomFrame == null && route.version() >= 2) {
            for (int attempt = 0; attempt < 2 && roomFrame == null; attempt++) {
                // Integer.MIN_VALUE / 2 disables the height test while keeping p.y() + minRise
                // from overflowing, even for a negative floor.
                int minRise = attempt == 0 ? 6 : Integer.MIN_VALUE / 2;
                search2:
                for (Integer candidate : candidates) {
                    int station = candidate;
                    boolean covered = true;
                    for (int k = station - 6; k <= station + 6; k++) {
                        if (!tunnel[k]) {
                            covered = false;
                            break;
                        }
                    }
                    // The fallback asks for less: cover over ±6 stations instead of ±8, and a
                    // three-station level landing instead of a five-station straight.
                    if (covered && landing(station)) {
                        int[] d = dir(station);
                        LinkedCoastalRoute.Point p = route.point(station);
                        for (int side : new int[]{1, -1}) {
                            int[] frame = {station, -d[1] * side, d[0] * side, d[0], d[1]};
                            boolean fits = true;
                            for (int depth = 5; depth <= 10 && fits; depth++) {
                                for (int across = -3; across <= 3; across++) {
                                    int[] cell = at(frame, depth, across);
                                    if (inCave(cell[0], cell[1]) || route.index(cell[0], cell[1], 4) >= 0) {
                                        fits = false;
                                        break;
                                    }
                                    boolean probe = (depth == 5 || depth == 7 || depth == 10)
                                        && (across == -3 || across == 0 || across == 3);
                                    if (probe && generator.getBaseHeight(cell[0], cell[1],
                                        Heightmap.Types.WORLD_SURFACE_WG, level, state) <= p.y() + minRise) {
                                        fits = false;
                                        break;
                                    }
                                }
                            }
                            if (fits) {
                                roomFrame = frame;
                                break search2;
                            }
                        }
                    }
                }
            }
        }
        // The flag is set even when both searches fail, so later calls return null at once.
        roomFrameDone = true;
        return roomFrame;
    }

    /** Three level stations in a straight line centred on {@code i}. */
    private boolean landing(int i) {
        // Like flatStraight, but with one station on each side: equal floors and the same step
        // vector in and out.
        if (i < 2 || i > route.length() - 3) {
            return false;
        }
        LinkedCoastalRoute.Point prev = route.point(i - 1);
        LinkedCoastalRoute.Point here = route.point(i);
        LinkedCoastalRoute.Point next = route.point(i + 1);
        return prev.y() == here.y() && next.y() == here.y()
            && here.x() - prev.x() == next.x() - here.x()
            && here.z() - prev.z() == next.z() - here.z();
    }

    /**
     * Cells built by their own rules: {1, station, along, depth} for stand alcoves,
     * {3, station, side, depth} for the side room. Cached.
     */
    private Map<Long, int[]> reserved(WorldGenLevel level, ChunkGenerator generator) {
        if (reservedCells != null) {
            return reservedCells;
        }
        // roomFrame runs before the stand loop so that standSite's cache sees the chosen room.
        boolean[] tunnel = tunnel(level, generator);
        HashMap<Long, int[]> cells = new HashMap<>();
        int[] frame = roomFrame(level, generator);
        for (int i = 0; i < route.length(); i++) {
            if (standSite(i, tunnel)) {
                for (int side = -1; side <= 1; side += 2) {
                    int[] d = dir(i);
                    int sx = -d[1] * side;
                    int sz = d[0] * side;
                    LinkedCoastalRoute.Point p = route.point(i);
                    for (int along = -2; along <= 2; along++) {
                        for (int depth = 4; depth <= 5; depth++) {
                            // Each stand site reserves 20 columns, ten per side. Each is tagged
                            // with its station and its along and depth offsets for buildReserved.
                            cells.put(key(p.x() + sx * depth + d[0] * along, p.z() + sz * depth + d[1] * along),
                                new int[]{1, i, along, depth});
                        }
                    }
                }
            }
        }
        // Room cells are put after the alcove cells, so a column claimed by both is built as room.
        if (frame != null) {
            for (int depth = ROOM_NEAR; depth <= ROOM_FAR; depth++) {
                for (int side = -ROOM_HALF; side <= ROOM_HALF; side++) {
                    // The room widens like a funnel: depth 3 spans side -1..1, depth 4 spans
                    // -2..2, and depths 5..10 span the full -3..3. That gives 3 + 5 + 42 = 50
                    // columns. The tag stores side in slot 2 and depth in slot 3.
                    if (depth > 4 || Math.abs(side) <= (depth == 4 ? 2 : 1)) {
                        int[] cell = at(frame, depth, side);
                        cells.put(key(cell[0], cell[1]), new int[]{3, frame[0], side, depth});
                    }
                }
            }
        }
        reservedCells = cells;
        return cells;
    }

    /**
     * The spawner column lies at depth SPAWNER_T on the room's centre line.
     */
    private boolean isSpawnerCell(int depth, int side) {
        return depth == SPAWNER_T && side == 0;
    }

    /**
     * The chest column lies at depth CHEST_T on the room's centre line.
     */
    private boolean isChestCell(int depth, int side) {
        return depth == CHEST_T && side == 0;
    }

    /**
     * Dispatches on the kind tag in cell[0]. The floor comes from the owning station in cell[1],
     * so an alcove or room is level with the path at that station. covered is that station's final
     * tunnel flag.
     */
    private void buildReserved(WorldGenLevel level, BoundingBox chunk, int x, int z, int[] cell, boolean covered) {
        int floor = route.point(cell[1]).y();
        if (cell[0] == 2) {
            support(level, chunk, x, floor, z);
            put(level, chunk, x, floor, z, Blocks.CHISELED_STONE_BRICKS.defaultBlockState());
            for (int y = floor + 2; y <= floor + HEADROOM; y++) {
                put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
            }
            if (covered) {
                put(level, chunk, x, floor + HEADROOM + 1, z, Blocks.STONE_BRICKS.defaultBlockState());
                seal(level, chunk, x, floor + HEADROOM + 2, z);
            }
            return;
        }
        if (cell[0] == 3) {
            buildRoom(level, chunk, x, z, floor, cell[3], cell[2], covered);
            return;
        }
        // stand alcove
        int along = cell[2];
        int depth = cell[3];
        // Sealing under the floor fills air, fluid or plants below the alcove with brick.
        seal(level, chunk, x, floor - 1, z);
        // Depth 5 is the back wall, with a sea lantern at floor + 3 in the middle column. The
        // depth 4 columns at along ±2 are the jambs. The three columns between them form the
        // opening: a floor block, three blocks of air and a lintel at floor + 4.
        if (depth == 5) {
            for (int y = floor; y <= floor + 4; y++) {
                put(level, chunk, x, y, z,
                    (along == 0 && y == floor + 3 ? Blocks.SEA_LANTERN : Blocks.POLISHED_ANDESITE).defaultBlockState());
            }
        } else if (Math.abs(along) == 2) {
            for (int y = floor; y <= floor + 4; y++) {
                put(level, chunk, x, y, z, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            }
        } else {
            put(level, chunk, x, floor, z, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
            for (int y = floor + 1; y <= floor + 3; y++) {
                put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
            }
            put(level, chunk, x, floor + 4, z, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
        }
        // Seals floor + 5 and floor + 6 above the lintel so soft terrain or fluid cannot open the
        // alcove's top.
        for (int y = floor + HEADROOM; y <= floor + HEADROOM + 1; y++) {
            seal(level, chunk, x, y, z);
        }
    }

    /**
     * Builds one room column, given its depth from the path and its offset across the frame.
     */
    private void buildRoom(WorldGenLevel level, BoundingBox chunk, int x, int z, int floor, int depth, int side,
                           boolean covered) {
        BlockState web = Blocks.COBWEB.defaultBlockState();
        // Depth 3 is the short passage from the path: a floor on supported stone, clear headroom,
        // and a roof only when the station is covered.
        if (depth == 3) {
            support(level, chunk, x, floor, z);
            put(level, chunk, x, floor, z, Blocks.STONE_BRICKS.defaultBlockState());
            for (int y = floor + 1; y <= floor + HEADROOM; y++) {
                put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
            }
            if (covered) {
                put(level, chunk, x, floor + HEADROOM + 1, z, Blocks.STONE_BRICKS.defaultBlockState());
                seal(level, chunk, x, floor + HEADROOM + 2, z);
            }
            return;
        }
        seal(level, chunk, x, floor - 1, z);
        // Depth 4 is the doorway: jambs at side ±2, and between them an opening with cobwebs in
        // the upper corners and a chiseled block over the centre.
        if (depth == 4) {
            // doorway
            if (Math.abs(side) == 2) {
                for (int y = floor; y <= floor + 4; y++) {
                    put(level, chunk, x, y, z, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                }
            } else {
                put(level, chunk, x, floor, z, Blocks.CRACKED_STONE_BRICKS.defaultBlockState());
                for (int y = floor + 1; y <= floor + 3; y++) {
                    put(level, chunk, x, y, z, y == floor + 3 && side != 0 ? web : Blocks.AIR.defaultBlockState());
                }
                put(level, chunk, x, floor + 4, z,
                    (side == 0 ? Blocks.CHISELED_STONE_BRICKS : Blocks.POLISHED_DEEPSLATE).defaultBlockState());
            }
            for (int y = floor + HEADROOM; y <= floor + HEADROOM + 2; y++) {
                seal(level, chunk, x, y, z);
            }
            return;
        }
        boolean wall = depth == 10 || Math.abs(side) == 3;
        // Seeded from the link and the column, so a column built in any chunk, in any order, gets
        // the same blocks.
        RandomSource random = RandomSource.create(((long) route.linkId().hashCode() << 16) ^ (x * 73428767L)
            ^ (z * 912931L));
        for (int y = floor; y <= floor + HEADROOM; y++) {
            // Interior cells between the floor and ceiling rows become cobweb with 60% odds. The
            // entry (depth 5, side -1..1, up to floor + 2) stays walkable.
            if (!wall && y != floor + HEADROOM && y != floor) {
                // At the spawner and chest columns, floor + 1 is left untouched for the blocks
                // cornerSpawner places there.
                if (y != floor + 1 || !isSpawnerCell(depth, side) && !isChestCell(depth, side)) {
                    boolean entry = depth == 5 && Math.abs(side) <= 1 && y <= floor + 2;
                    put(level, chunk, x, y, z,
                        !entry && random.nextFloat() < 0.6F ? web : Blocks.AIR.defaultBlockState());
                }
            } else {
                // Wall, floor and ceiling blocks: the floor is mossy. Other blocks draw up to
                // twice, giving cracked 35%, mossy 32.5% and plain 32.5%.
                put(level, chunk, x, y, z,
                    (y == floor ? Blocks.MOSSY_STONE_BRICKS
                        : random.nextFloat() < 0.35F ? Blocks.CRACKED_STONE_BRICKS
                        : random.nextFloat() < 0.5F ? Blocks.MOSSY_STONE_BRICKS : Blocks.STONE_BRICKS)
                        .defaultBlockState());
            }
        }
        seal(level, chunk, x, floor + HEADROOM + 1, z);
    }

    private RandomSource cellRandom(int i, int salt) {
        // Deterministic per link, station and salt. The salts in use are 1 (stand choice), 2
        // (mob), 3 (chest loot), and 4 and 5 (the two stands).
        return RandomSource.create(((long) route.linkId().hashCode() << 20) ^ (i * 341873128712L) ^ (salt * 132897987541L));
    }

    public CoastalLinkPiece(LinkedCoastalRoute route, ChunkPos tile, int minY, int maxY) {
        // The box covers one route tile horizontally and minY through maxY - 1 vertically; put
        // clips every block write to it.
        super(CavernWorldgen.LINK_PIECE, 0, new BoundingBox(
            LinkedCoastalRoute.tileMin(tile.x), minY, LinkedCoastalRoute.tileMin(tile.z),
            LinkedCoastalRoute.tileMin(tile.x) + LinkedCoastalRoute.TILE - 1,
            maxY - 1,
            LinkedCoastalRoute.tileMin(tile.z) + LinkedCoastalRoute.TILE - 1));
        this.route = route;
    }

    public CoastalLinkPiece(CompoundTag tag) {
        super(CavernWorldgen.LINK_PIECE, tag);
        // Only the route is stored. The transient caches start empty and are rebuilt from terrain
        // on first use after loading.
        this.route = LinkedCoastalRoute.decode(tag.getIntArray("CoastalLink"));
    }

    public LinkedCoastalRoute route() { return route; }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // This key must match the one the loading constructor reads.
        tag.putIntArray("CoastalLink", route.encode());
    }

    /**
     * True when the tile at {@code tile_x, tile_z} is touched by the route's own tiles,
     * by a route station within 12 blocks of it, or by the berth's footprint.
     */
    public static boolean touches(LinkedCoastalRoute route, int tile_x, int tile_z) {
        // Three tests in rising cost: the route's own tiles; any station inside a window from 12
        // blocks before the tile origin to 139 after, on each axis; and every cell of the
        // berth-space rectangle along -32..40, across -124..32.
        if (route.touches(tile_x, tile_z)) return true;
        int ox = LinkedCoastalRoute.tileMin(tile_x);
        int oz = LinkedCoastalRoute.tileMin(tile_z);
        for (int i = 0; i < route.length(); i++) {
            LinkedCoastalRoute.Point p = route.point(i);
            if (p.x() >= ox - 12 && p.x() <= ox + 139
                && p.z() >= oz - 12 && p.z() <= oz + 139) return true;
        }
        int rot = route.berthRotation();
        for (int along = -32; along <= 40; along++) {
            for (int across = -124; across <= 32; across++) {
                // When nothing matches, this loop visits 73 × 157 = 11,461 cells before returning
                // false.
                int[] w = LinkedCoastalRoute.rotate(along, across, rot);
                int wx = route.berthX() + w[0];
                int wz = route.berthZ() + w[1];
                if (wx >= ox && wx <= ox + LinkedCoastalRoute.TILE - 1 && wz >= oz && wz <= oz + LinkedCoastalRoute.TILE - 1) return true;
            }
        }
        return false;
    }

    /** Absolute set, inside the box and this piece's own tile. */
    private void put(WorldGenLevel level, BoundingBox chunk, int x, int y, int z, BlockState state) {
        BlockPos p = new BlockPos(x, y, z);
        // A write happens only inside both the chunk box and this piece's box, so a postProcess
        // call writes within its own chunk. UPDATE_KNOWN_SHAPE skips neighbour shape updates.
        if (!chunk.isInside(p) || !boundingBox.isInside(p)) return;
        level.setBlock(p, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
    }

    /**
     * Stone down from {@code y} until solid, fluid-free ground is found below the
     * first two blocks.
     */
    private void support(WorldGenLevel level, BoundingBox chunk, int x, int y, int z) {
        // Works down to the piece's minY. Positions outside the boxes are skipped, but the scan
        // goes on below them.
        for (int yy = y; yy >= boundingBox.minY(); yy--) {
            BlockPos p = new BlockPos(x, yy, z);
            if (!chunk.isInside(p) || !boundingBox.isInside(p)) continue;
            // The yy < y - 1 test means y and y - 1 always become stone. From y - 2 down, the
            // first solid-render, fluid-free block stops the scan. Example: with y = 64, blocks 64
            // and 63 turn to stone, then 62 and below until solid ground. The caller then
            // overwrites y with its floor block.
            if (yy < y - 1 && level.getBlockState(p).isSolidRender(level, p)
                && level.getFluidState(p).isEmpty()) return;
            put(level, chunk, x, yy, z, Blocks.STONE.defaultBlockState());
        }
    }

    /** Stone bricks in a cell that is air, replaceable, fluid, log or leaves. */
    private void seal(WorldGenLevel level, BoundingBox chunk, int x, int y, int z) {
        BlockPos p = new BlockPos(x, y, z);
        if (!chunk.isInside(p) || !boundingBox.isInside(p)) return;
        BlockState state = level.getBlockState(p);
        // Blocks with a block entity, such as chests or spawners, are left alone.
        if (state.hasBlockEntity()) return;
        // Solid terrain is kept, so sealing adds bricks only where a gap would otherwise open.
        if (state.isAir() || state.canBeReplaced() || !state.getFluidState().isEmpty()
            || state.is(BlockTags.LOGS)
            || state.is(BlockTags.LEAVES)) {
            level.setBlock(p, Blocks.STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    private static Direction facing(int dx, int dz) {
        // dx is tested first; a zero vector gives NORTH.
        return dx > 0 ? Direction.EAST : dx < 0
            ? Direction.WEST
            : dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public void landscape(WorldGenLevel level, BoundingBox chunk) {
        // Pass mode: the marina footprint is skipped, portals are built for version 2 routes, and
        // no marina building is placed.
        landscape(level, chunk, null, true);
    }

    public void landscape(WorldGenLevel level, BoundingBox chunk, ChunkGenerator generator) {
        // The full build, including the marina, using the given generator for terrain heights.
        landscape(level, chunk, generator, false);
    }

    /**
     * Builds the path, tunnel and berth water. With {@code pass} set the marina footprint
     * is skipped and portals are built (version 2 routes); otherwise the marina is built.
     */
    private void landscape(WorldGenLevel level, BoundingBox chunk, ChunkGenerator generator, boolean pass) {
        // The pass-mode overload supplies no generator, so the level's own chunk generator is
        // used.
        if (generator == null) {
            generator = level.getLevel().getChunkSource().getGenerator();
        }
        // Loops only over the overlap of the chunk and this piece's tile.
        int x0 = Math.max(chunk.minX(), boundingBox.minX());
        int x1 = Math.min(chunk.maxX(), boundingBox.maxX());
        int z0 = Math.max(chunk.minZ(), boundingBox.minZ());
        int z1 = Math.min(chunk.maxZ(), boundingBox.maxZ());

        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                if (inCave(x, z)) continue;

                // Reserved columns (alcoves and side room) are built entirely by buildReserved and
                // skip the path logic below.
                int[] cell = reserved(level, generator).get(key(x, z));
                if (cell != null) {
                    buildReserved(level, chunk, x, z, cell, tunnel(level, generator)[cell[1]]);
                    continue;
                }

                // Converts the column to berth space with the complement of the berth rotation,
                // the reverse of what bpos does.
                int[] berth = LinkedCoastalRoute.rotate(
                    x - route.berthX(), z - route.berthZ(), (4 - route.berthRotation()) & 3);
                boolean water = LinkedCoastalPlanner.berthWater(berth[0], berth[1]);
                boolean marina = berth[0] >= MX0 && berth[0] <= MX1 && berth[1] >= MZ0 && berth[1] <= MZ1;

                if (pass && marinaArea(berth[0], berth[1])) continue;

                // Four radii around the route: 2 is the walked floor, 3 adds the edge wall, 4 the
                // tunnel's side shell, and 7 the cleared shore strip. A column outside the water
                // and marina with no station within 7 is left as generated.
                int gallery = route.index(x, z, 2);
                int tunnel = route.index(x, z, 3);
                int beside = route.index(x, z, 4);
                int shore = route.index(x, z, 7);
                if (!water && !marina && shore < 0) continue;   // nobody owns this column

                boolean[] tunnel_at = tunnel(level, generator);
                boolean underground = shore >= 0 && tunnel_at[shore];
                // A column with no nearby station takes sea level as its reference floor.
                int floor = shore >= 0 ? route.point(shore).y() : route.sea();

                // Open ground: clear trees and moss over dirt.
                if (!underground) {
                    // Open columns are cleared from three below the floor (never below sea level)
                    // up to floor + 8. Water and marina columns are cleared up to the top of the
                    // piece.
                    for (int y = Math.max(route.sea(), floor - 3);
                        y <= (water || marina ? boundingBox.maxY() : floor + HEADROOM + SHELL - 1);
                        y++) {
                        BlockState old = level.getBlockState(new BlockPos(x, y, z));
                        if (old.is(BlockTags.LOGS) || old.is(BlockTags.LEAVES)) {
                            put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
                        } else if (old.is(BlockTags.DIRT)) {
                            put(level, chunk, x, y, z, Blocks.MOSSY_COBBLESTONE.defaultBlockState());
                        }
                    }
                }

                if (water) {
                    // Berth water is ten blocks deep below sea level, with open air above it.
                    for (int y = route.sea() - 10; y < route.sea(); y++) {
                        put(level, chunk, x, y, z, Blocks.WATER.defaultBlockState());
                    }
                    for (int y = route.sea(); y <= boundingBox.maxY(); y++) {
                        put(level, chunk, x, y, z, Blocks.AIR.defaultBlockState());
                    }
                } else if (!marina && tunnel < 0) {
                    // Next to a covered station: seal the tunnel's side.
                    if (beside >= 0 && tunnel_at[beside]) {
                        // Walls in the tunnel from floor - 1 to floor + 6, matching the roof
                        // height. This runs only for columns within radius 4, but not 3, of a
                        // covered station.
                        int y = route.point(beside).y();
                        for (int yy = y - 1; yy <= y + HEADROOM + 1; yy++) {
                            seal(level, chunk, x, yy, z);
                        }
                    }
                } else {
                    // Within radius 2, the gallery station sets the floor; at radius 3, the
                    // tunnel-radius station does. Marina columns sit one block above sea level.
                    int atStation = gallery >= 0 ? gallery : tunnel;
                    int y = marina ? route.sea() + 1 : route.point(atStation).y();
                    support(level, chunk, x, y, z);
                    boolean roofed = !marina && tunnel_at[atStation];
                    for (int i = 1; i <= HEADROOM; i++) {
                        put(level, chunk, x, y + i, z, Blocks.AIR.defaultBlockState());
                    }
                    if (roofed) {
                        // The zero-radius lookup finds the station on the column itself. Every
                        // eighth station starting at 4 (4, 12, 20, ...) gets a sea lantern in the
                        // roof.
                        int ceiling = route.index(x, z, 0);
                        put(level, chunk, x, y + HEADROOM + 1, z,
                            ceiling >= 0 && ceiling % 8 == 4 ? Blocks.SEA_LANTERN.defaultBlockState()
                                : Blocks.STONE_BRICKS.defaultBlockState());
                        seal(level, chunk, x, y + HEADROOM + 2, z);
                    }
                    BlockState floor_block =
                        marina ? Blocks.SPRUCE_PLANKS.defaultBlockState()
                            : Blocks.STONE_BRICKS.defaultBlockState();
                    // Stairs where the path climbs.
                    if (gallery >= 1 && !marina) {
                        LinkedCoastalRoute.Point here = route.point(gallery);
                        LinkedCoastalRoute.Point back = route.point(gallery - 1);
                        // A station higher than its predecessor turns the floor into a stair
                        // facing the direction of travel. Example: back (10, z) to here (11, z)
                        // faces east.
                        if (here.y() > back.y()) {
                            floor_block = Blocks.STONE_BRICK_STAIRS.defaultBlockState()
                                .setValue(StairBlock.FACING,
                                    facing(here.x() - back.x(), here.z() - back.z()));
                        }
                    }
                    put(level, chunk, x, y, z, floor_block);
                    // Columns at radius 3 but not radius 2 form the path's edge.
                    if (gallery < 0 && !marina) {
                        // path edge: low wall, floor lights, and a pillar every 24 stations
                        put(level, chunk, x, y + 1, z, Blocks.STONE_BRICK_WALL.defaultBlockState());
                        // Floor lights go at every sixth station, and pillars at stations 12, 36,
                        // 60, ... (index mod 24 equals 12).
                        if (atStation % 6 == 0) {
                            put(level, chunk, x, y, z, Blocks.SEA_LANTERN.defaultBlockState());
                        }
                        if (atStation % 24 == 12) {
                            put(level, chunk, x, y + 1, z, Blocks.PRISMARINE_BRICKS.defaultBlockState());
                            for (int i = 2; i <= 4; i++) {
                                put(level, chunk, x, y + i, z, Blocks.QUARTZ_PILLAR.defaultBlockState());
                            }
                            put(level, chunk, x, y + HEADROOM, z, Blocks.SEA_LANTERN.defaultBlockState());
                        }
                    } else if (marina && berth[1] % 6 == 0) {
                        // Deck lights every six blocks across the marina. Java's % gives zero for
                        // negative multiples such as -6, so both halves match.
                        put(level, chunk, x, y, z, Blocks.SEA_LANTERN.defaultBlockState());
                    }
                    if (marina && berth[1] >= -2 && berth[1] <= 0 && berth[0] <= 27) {
                        // Steps down from the deck into the water.
                        int stepped = route.sea() + berth[0] - 26;
                        for (int i = stepped + 1; i <= route.sea() + 1; i++) {
                            put(level, chunk, x, i, z, Blocks.AIR.defaultBlockState());
                        }
                        // The stairs face berth +x, from the water toward the deck.
                        int[] in = LinkedCoastalRoute.rotate(1, 0, route.berthRotation());
                        put(level, chunk, x, stepped, z,
                            Blocks.STONE_STAIRS
                                .defaultBlockState()
                                .setValue(StairBlock.FACING,
                                    facing(in[0], in[1]))
                                .setValue(StairBlock.WATERLOGGED,
                                    stepped < route.sea()));
                    }
                }
            }
        }
        // The marina building goes onto the finished deck; in pass mode, portals are built
        // instead.
        if (!pass) marina(level, chunk);
        else {
            if (route.version() >= 2)
                portals(level, chunk, tunnel(level, generator));
        }
    }

    /** The marina footprint in berth space. */
    static boolean marinaArea(int x, int z) {
        // The same rectangle as the marina test in landscape, available to callers outside the
        // class.
        return x >= MX0 && x <= MX1 && z >= MZ0 && z <= MZ1;
    }

    // --- the harbor -----------------------------------------------------------

    /** Berth space to world. */
    private BlockPos bpos(int x, int y, int z) {
        // Rotates berth-space offsets forward by the berth rotation; y passes through unchanged.
        int[] r = LinkedCoastalRoute.rotate(x, z, route.berthRotation());
        return new BlockPos(route.berthX() + r[0], y, route.berthZ() + r[1]);
    }

    private Direction bdir(int dx, int dz) {
        // Rotates a berth-space direction into the world direction used for block facings.
        int[] r = LinkedCoastalRoute.rotate(dx, dz, route.berthRotation());
        return facing(r[0], r[1]);
    }

    private void bput(WorldGenLevel level, BoundingBox chunk, int x, int y, int z, BlockState state) {
        // Resolves the world column first so that put can clip it.
        BlockPos p = bpos(x, y, z);
        put(level, chunk, p.getX(), y, p.getZ(), state);
    }

    private boolean inside(BoundingBox chunk, BlockPos p) {
        return chunk.isInside(p) && boundingBox.isInside(p);
    }

    /** Whether a berth-space cell is on the walked path. */
    private boolean onPath(int x, int z) {
        BlockPos p = bpos(x, 0, z);
        // Radius 2 matches the walked floor in landscape, so marina props are kept off the path.
        return route.index(p.getX(), p.getZ(), 2) >= 0;
    }

    /**
     * A block from another mod by id with {@code key=value} properties, or
     * {@code fallback} when the block or any property is missing.
     */
    private static BlockState mod(String id, String facets, BlockState fallback) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        // Check containsKey first: the block registry is defaulted and returns air for unknown ids.
        if (key == null || !BuiltInRegistries.BLOCK.containsKey(key))
            return fallback;
        BlockState state = BuiltInRegistries.BLOCK.get(key).defaultBlockState();
        // An empty facet string returns the block's default state.
        if (facets.isEmpty()) return state;
        // Facets are comma-separated key=value pairs, such as facing=north,half=bottom. An unknown
        // key, a missing value or a value the property rejects makes the whole call return the
        // fallback.
        for (String facet : facets.split(",")) {
            String[] kv = facet.split("=", 2);
            Property<?> property = state.getBlock().getStateDefinition().getProperty(kv[0]);
            if (property == null || kv.length < 2 || property.getValue(kv[1]).isEmpty())
                return fallback;
            state = with(state, property, kv[1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
        // A generic helper that captures the property's value type for setValue. The caller has
        // already checked that the value parses.
        return state.setValue(property, property.getValue(value).orElseThrow());
    }

    private static String name(Direction direction) {
        // The lower-case serialized name, used both as a property key and as a property value.
        return direction.getSerializedName();
    }

    /** Roof height above sea level; highest along the middle of the marina. */
    private static int roofRise(int x) {
        // x = 25 and x = 34 give 7; x = 29 and x = 30 give 11, the ridge.
        return 7 + Math.min(x - MX0, MX1 - x);
    }

    private BlockState log(Direction.Axis axis) {
        // A stripped spruce log laid along the given axis.
        return Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState()
            .setValue(RotatedPillarBlock.AXIS, axis);
    }

    /** The marina building on the berth's deck. */
    private void marina(WorldGenLevel level, BoundingBox chunk) {
        // All coordinates below are in berth space and go through bput, which clips them to the
        // chunk, so each chunk the marina overlaps builds its own part.
        int sea = route.sea();
        // ns and ew are the world axes of berth z and berth x, used for beams laid along them.
        Direction.Axis ns = bdir(0, 1).getAxis();
        Direction.Axis ew = bdir(1, 0).getAxis();
        BlockState planks = Blocks.SPRUCE_PLANKS.defaultBlockState();

        // posts, left out where the path passes
        for (int[] post : new int[][]{{25, -16}, {25, -8}, {25, 8}, {25, 16}, {34, -16}, {34, -8}, {34, 0},
                {34, 8}, {34, 16}}) {
            // Posts run from sea + 2 to sea + 5, up to the beams at sea + 6.
            if (onPath(post[0], post[1])) continue;
            for (int y = sea + 2; y <= sea + 5; y++) {
                bput(level, chunk, post[0], y, post[1], log(Direction.Axis.Y));
            }
        }
        // long beams over both sides
        for (int z = MZ0; z <= MZ1; z++) {
            bput(level, chunk, MX0, sea + 6, z, log(ns));
            bput(level, chunk, MX1, sea + 6, z, log(ns));
        }
        // cross beams
        for (int x = MX0 + 1; x < MX1; x++) {
            for (int z : new int[]{-16, -8, 0, 8, 16}) {
                bput(level, chunk, x, sea + 6, z, log(ew));
            }
        }

        // pitched roof, one row past each end
        for (int z = MZ0 - 1; z <= MZ1 + 1; z++) {
            for (int x = MX0; x <= MX1; x++) {
                // Columns up to x = 29 slope one way and the rest the other, meeting under the
                // ridge set by roofRise. The vanilla stair stands in when the other mod's roof
                // block is absent.
                Direction down = x <= 29 ? bdir(1, 0) : bdir(-1, 0);
                BlockState stairs = Blocks.SPRUCE_STAIRS.defaultBlockState()
                    .setValue(StairBlock.FACING, down);
                bput(level, chunk, x, sea + roofRise(x), z, mod("mcwroofs:spruce_roof",
                    "facing=" + name(down) + ",half=bottom,shape=straight", stairs));
            }
        }

        // gable ends
        for (int z : new int[]{MZ0, MZ1}) {
            for (int x = MX0 + 1; x < MX1; x++) {
                // Fills each gable from above the beams at sea + 6 up to the roof line at that x.
                for (int y = sea + 7; y < sea + roofRise(x); y++) {
                    bput(level, chunk, x, y, z, planks);
                }
            }
        }
        // back wall
        for (int x = MX0 + 1; x < MX1; x++) {
            for (int y = sea + 2; y <= sea + 5; y++) {
                bput(level, chunk, x, y, MZ0, planks);
            }
        }

        // picket fence along the outer side, gates where the path crosses
        Direction pick_north = bdir(0, 1);
        Direction pick_south = bdir(0, -1);
        BlockState picket =
            mod("mcwfences:spruce_picket_fence",
                name(pick_north) + "=true," + name(pick_south) + "=true",
                Blocks.SPRUCE_FENCE.defaultBlockState()
                    .setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(pick_north), true)
                    .setValue(PipeBlock.PROPERTY_BY_DIRECTION.get(pick_south), true));
        BlockState gate =
            Blocks.SPRUCE_FENCE_GATE.defaultBlockState()
                .setValue(FenceGateBlock.FACING, bdir(1, 0));
        // Multiples of 8 are skipped; posts stand at those z values along x = 34.
        for (int z = MZ0 + 1; z < MZ1; z++) {
            if (onPath(MX1, z)) {
                bput(level, chunk, MX1, sea + 2, z, gate);
            } else if (Math.floorMod(z, 8) != 0) {
                bput(level, chunk, MX1, sea + 2, z, picket);
            }
        }
        // mooring fences on the water side
        for (int z : new int[]{-12, -4, 4, 12}) {
            // Four mooring posts on the water side at x = 25, each left out where the path
            // crosses.
            if (!onPath(MX0, z)) bput(level, chunk, MX0, sea + 2, z, Blocks.SPRUCE_FENCE.defaultBlockState());
        }

        // barrels and counters along the back wall
        Direction counterFacing = bdir(0, 1);
        BlockState barrel = Blocks.BARREL.defaultBlockState()
            .setValue(BarrelBlock.FACING, Direction.UP);
        // Four barrels flank four counters along z = -15, just inside the back wall at z = -16.
        for (int x : new int[]{26, 27, 32, 33}) {
            if (!onPath(x, -15)) {
                bput(level, chunk, x, sea + 2, -15, barrel);
            }
        }
        for (int x = 28; x <= 31; x++) {
            if (!onPath(x, -15)) {
                bput(level, chunk, x, sea + 2, -15,
                    mod("mcwfurnitures:spruce_counter", "facing=" + name(counterFacing), planks));
            }
        }

        // drawers, tackle boxes, lanterns and barrels along the inside of the fence, both halves
        Direction drawerFacing = bdir(-1, 0);
        // side mirrors the layout onto both halves of the marina; for example, z = 11 and z = -11.
        for (int side : new int[]{-1, 1}) {
            for (int z = 10; z <= 13; z++) {
                if (!onPath(33, side * z)) {
                    bput(level, chunk, 33, sea + 2, side * z,
                        mod("mcwfurnitures:spruce_drawer_counter", "facing=" + name(drawerFacing), planks));
                }
            }
            if (!onPath(33, side * 11)) {
                // When the tackle box block is missing, its fallback is air.
                bput(level, chunk, 33, sea + 3, side * 11,
                    mod("aquaculture:tackle_box", "", Blocks.AIR.defaultBlockState()));
            }
            if (!onPath(33, side * 12)) {
                bput(level, chunk, 33, sea + 3, side * 12, Blocks.LANTERN.defaultBlockState());
            }
            // Barrels go at 2, 3, 5 and 6. Those at 5 and 6 are stacked two high, and 5 gets a
            // lantern on top at sea + 4.
            for (int z : new int[]{2, 3, 5, 6}) {
                if (!onPath(33, side * z)) {
                    bput(level, chunk, 33, sea + 2, side * z, barrel);
                    if (z == 5 || z == 6) {
                        bput(level, chunk, 33, sea + 3, side * z, barrel);
                    }
                }
            }
            if (!onPath(33, side * 5)) {
                bput(level, chunk, 33, sea + 4, side * 5, Blocks.LANTERN.defaultBlockState());
            }
        }

        // hanging lanterns under the cross beams
        BlockState hanging = Blocks.LANTERN.defaultBlockState()
            .setValue(LanternBlock.HANGING, true);
        // Lanterns hang at sea + 5, just under the beams at sea + 6.
        for (int z : new int[]{-8, 0, 8}) {
            for (int x : new int[]{27, 32}) {
                bput(level, chunk, x, sea + 5, z, hanging);
            }
        }
        for (int x : new int[]{26, 33}) {
            bput(level, chunk, x, sea + 5, 16, hanging);
        }

        // name sign over the open end, two hanging signs
        Direction signFacing = bdir(0, 1);
        // Each of the two signs carries one word on its first line, on both faces.
        String[] words = {"Orduk's", "Marina"};
        for (int i = 0; i < 2; i++) {
            BlockPos post = bpos(29 + i, sea + 5, 16);
            if (!inside(chunk, post)) continue;
            // The sign is placed directly on the level, so only the inside test above clips it.
            level.setBlock(post,
                Blocks.SPRUCE_HANGING_SIGN.defaultBlockState()
                    .setValue(CeilingHangingSignBlock.ROTATION, RotationSegment.convertToSegment(signFacing)), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            try {
                if (level.getBlockEntity(post) instanceof SignBlockEntity sign) {
                    SignText text = new SignText().setMessage(1, Component.literal(words[i]));
                    // The text is encoded with the level's registry-aware ops and loaded as front
                    // and back text. is_waxed keeps players from editing it. A runtime failure is
                    // logged and skips only the text.
                    RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
                    CompoundTag tag = new CompoundTag();
                    SignText.DIRECT_CODEC.encodeStart(ops, text).result().ifPresent(encoded -> {
                        tag.put("front_text", encoded);
                        tag.put("back_text", encoded.copy());
                    });
                    tag.putBoolean("is_waxed", true);
                    sign.loadWithComponents(tag, level.registryAccess());
                }
            } catch (RuntimeException e) {
                LoggerFactory.getLogger("PeaksAndTalons/Marina").warn("Marina sign text skipped", e);
            }
        }
    }

    /**
     * Eight entries each, read by index 0..7 in placeDisplays.
     */
    private static final String[] SALTWATER = {"atlantic_cod", "pollock", "atlantic_herring", "pink_salmon", "tuna",
        "red_grouper", "pacific_halibut", "blackfish"};
    private static final String[] FRESHWATER = {"rainbow_trout", "brown_trout", "smallmouth_bass", "bluegill", "perch",
        "carp", "catfish", "muskellunge"};
    /**
     * How far from the route horizontally, and how high above a station's floor, drain clears
     * fluid.
     */
    static final int DRAIN_RADIUS = 16;
    static final int DRAIN_HEIGHT = 64;

    private void marinaDisplays(WorldGenLevel level, BoundingBox chunk) {
        // A failure is logged and swallowed so the rest of postProcess still runs.
        try {
            placeDisplays(level, chunk);
        } catch (RuntimeException e) {
            LoggerFactory.getLogger("PeaksAndTalons/Marina").warn("Marina displays skipped", e);
        }
    }

    /** Fish mounts on the back wall, rods and shells in item frames. */
    private void placeDisplays(WorldGenLevel level, BoundingBox chunk) {
        // Two rows of eight mounts on the back wall at x 26..33: saltwater fish at sea + 4 and
        // freshwater fish at sea + 3. The vanilla fallbacks alternate cod and salmon between the
        // rows.
        int sea = route.sea();
        Direction wallFacing = bdir(0, 1);
        for (int i = 0; i < 8; i++) {
            mount(level, chunk, bpos(26 + i, sea + 4, -15), wallFacing, "aquaculture:" + SALTWATER[i],
                i % 2 == 0 ? Items.COD : Items.SALMON);
            mount(level, chunk, bpos(26 + i, sea + 3, -15), wallFacing, "aquaculture:" + FRESHWATER[i],
                i % 2 == 0 ? Items.SALMON : Items.COD);
        }
        Direction west = bdir(-1, 0);
        Direction east = bdir(1, 0);
        String[] rods = {"aquaculture:iron_fishing_rod", "aquaculture:gold_fishing_rod", "aquaculture:iron_fishing_rod"};
        int[] rodZ = {-8, 0, 8};
        // Rods hang on the fence side at x = 33, facing berth -x. Shells hang on the water side at
        // x = 26, facing berth +x.
        for (int i = 0; i < 3; i++) {
            frame(level, chunk, bpos(33, sea + 4, rodZ[i]), west, rods[i], Items.FISHING_ROD);
        }
        for (int z : new int[]{-8, 8}) {
            frame(level, chunk, bpos(26, sea + 4, z), east, "minecraft:nautilus_shell", Items.NAUTILUS_SHELL);
        }
    }

    private static ItemStack item(String id, Item fallback) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        // Falls back when the id does not parse or is not registered.
        return key != null && BuiltInRegistries.ITEM.containsKey(key)
            ? new ItemStack(BuiltInRegistries.ITEM.get(key)) : new ItemStack(fallback);
    }

    /** An aquaculture fish mount holding {@code id}, or an item frame when that cannot be made. */
    private void mount(WorldGenLevel level, BoundingBox chunk, BlockPos pos, Direction facing, String id, Item fallback) {
        if (!inside(chunk, pos)) {
            return;
        }
        ResourceLocation key = ResourceLocation.tryParse(id);
        // The fish item's registration is the gate. The mount entity is then built from NBT with
        // its block position, facing and held item. If that entity type cannot be created, the
        // code falls through to an item frame.
        if (key != null && BuiltInRegistries.ITEM.containsKey(key)) {
            CompoundTag tag = new CompoundTag();
            tag.putString("id", "aquaculture:spruce_fish_mount");
            tag.putInt("TileX", pos.getX());
            tag.putInt("TileY", pos.getY());
            tag.putInt("TileZ", pos.getZ());
            tag.putByte("Facing", (byte) facing.get3DDataValue());
            CompoundTag held = new CompoundTag();
            held.putString("id", id);
            held.putInt("count", 1);
            tag.put("Item", held);
            ListTag position = new ListTag();
            // Pos is the block centre.
            for (double d : new double[]{pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5}) {
                position.add(DoubleTag.valueOf(d));
            }
            tag.put("Pos", position);
            Entity entity = EntityType.create(tag, level.getLevel()).orElse(null);
            if (entity != null) {
                level.addFreshEntity(entity);
                return;
            }
        }
        frame(level, chunk, pos, facing, id, fallback);
    }

    private void frame(WorldGenLevel level, BoundingBox chunk, BlockPos pos, Direction facing, String id, Item fallback) {
        if (!inside(chunk, pos)) {
            return;
        }
        ItemFrame frame = new ItemFrame(level.getLevel(), pos, facing);
        // Holds the item by id, or the fallback item when the id is not registered.
        frame.setItem(item(id, fallback), false);
        level.addFreshEntity(frame);
    }

    /**
     * Removes water and lava above sea level near the berth and along open stretches of
     * the route: source blocks take a solid neighbour's state (or stone), flowing ones go.
     */
    public void drain(WorldGenLevel level, BoundingBox chunk) {
        // Uses the level's own generator for the tunnel flags.
        boolean[] tunnel = tunnel(level, level.getLevel().getChunkSource().getGenerator());
        int x0 = Math.max(chunk.minX(), boundingBox.minX());
        int x1 = Math.min(chunk.maxX(), boundingBox.maxX());
        int z0 = Math.max(chunk.minZ(), boundingBox.minZ());
        int z1 = Math.min(chunk.maxZ(), boundingBox.maxZ());
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                if (inCave(x, z)) continue;
                int[] berth = LinkedCoastalRoute.rotate(x - route.berthX(), z - route.berthZ(),
                    (4 - route.berthRotation()) & 3);
                // A berth-space rectangle, x 9..50 and z -32..32, around the marina.
                boolean nearBerth = berth[0] >= 9 && berth[0] <= 50 && berth[1] >= -32 && berth[1] <= 32;
                int station = route.index(x, z, DRAIN_RADIUS);
                // Away from the berth, only columns within 16 of an open station are drained;
                // tunnel stretches are left alone.
                if (!nearBerth && (station < 0 || tunnel[station])) continue;
                int base = station >= 0 ? route.point(station).y() : route.sea() + 1;
                // From two below the station floor, but never at or below sea level, up to 64
                // above the floor.
                for (int y = Math.max(route.sea() + 1, base - 2); y <= base + DRAIN_HEIGHT; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Only the chunk box is checked here, not the piece box.
                    if (!chunk.isInside(pos)) continue;
                    BlockState old = level.getBlockState(pos);
                    if (!old.is(Blocks.WATER) && !old.is(Blocks.LAVA)) continue;
                    if (old.getFluidState().isSource()) {
                        BlockState fill = Blocks.STONE.defaultBlockState();
                        // Direction.values() runs down, up, north, south, west, east, so the block
                        // below wins when it qualifies. A source block with no solid neighbour
                        // becomes stone. Flowing fluid becomes air.
                        for (Direction d : Direction.values()) {
                            BlockState next = level.getBlockState(pos.relative(d));
                            if (next.isSolidRender(level, pos.relative(d)) && !next.hasBlockEntity()) {
                                fill = next;
                                break;
                            }
                        }
                        level.setBlock(pos, fill, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    } else {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                    }
                }
            }
        }
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunk, ChunkPos chunkPos, BlockPos pivot) {
        // Order matters. landscape carves the path and builds the marina, then portals overwrite
        // the tunnel mouths. reserved makes sure the room frame and reserved cells are cached
        // before the stand pass. dressTunnel and cornerSpawner then add entities and blocks into
        // the finished space.
        landscape(level, chunk, generator);
        marinaDisplays(level, chunk);
        boolean[] tunnel = tunnel(level, generator);
        portals(level, chunk, tunnel);
        reserved(level, generator);
        dressTunnel(level, chunk, tunnel);
        cornerSpawner(level, chunk, generator);
    }

    /** The side room's cave spider spawner and loot chest. */
    private void cornerSpawner(WorldGenLevel level, BoundingBox chunk, ChunkGenerator generator) {
        // Nothing is placed when no room frame was found.
        int[] frame = roomFrame(level, generator);
        if (frame == null) {
            return;
        }
        int floor = route.point(frame[0]).y();
        boolean placeChest = true;
        int[] spawnerCell = at(frame, SPAWNER_T, 0);
        // The spawner sits one block above the floor at depth 7 on the centre line, the cell
        // buildRoom leaves open.
        BlockPos spawnerPos = new BlockPos(spawnerCell[0], floor + 1, spawnerCell[1]);
        if (inside(chunk, spawnerPos)) {
            level.setBlock(spawnerPos, Blocks.SPAWNER.defaultBlockState(), Block.UPDATE_CLIENTS);
            if (level.getBlockEntity(spawnerPos) instanceof SpawnerBlockEntity spawner) {
                CompoundTag spawnData = new CompoundTag();
                CompoundTag entity = new CompoundTag();
                entity.putString("id", "minecraft:cave_spider");
                spawnData.put("entity", entity);
                CompoundTag rules = new CompoundTag();
                // Light limits of 0..15 let the spiders spawn at any light level.
                CompoundTag anyLight = new CompoundTag();
                anyLight.putInt("min_inclusive", 0);
                anyLight.putInt("max_inclusive", 15);
                rules.put("block_light_limit", anyLight.copy());
                rules.put("sky_light_limit", anyLight.copy());
                spawnData.put("custom_spawn_rules", rules);
                CompoundTag settings = new CompoundTag();
                settings.put("SpawnData", spawnData);
                settings.putShort("Delay", (short) 20);
                settings.putShort("MinSpawnDelay", (short) 200);
                settings.putShort("MaxSpawnDelay", (short) 600);
                settings.putShort("SpawnCount", (short) 3);
                settings.putShort("MaxNearbyEntities", (short) 5);
                settings.putShort("RequiredPlayerRange", (short) 16);
                settings.putShort("SpawnRange", (short) 2);
                // Settings: first spawn after 20 ticks, then every 200..600 ticks, 3 at a time, up
                // to 5 nearby, active within 16 blocks of a player, spawning within 2 blocks.
                spawner.getSpawner().load(null, spawnerPos, settings);
                spawner.setChanged();
            }
        }
        if (!placeChest) {
            return;
        }
        int[] chestCell = at(frame, CHEST_T, 0);
        BlockPos chestPos = new BlockPos(chestCell[0], floor + 1, chestCell[1]);
        if (inside(chunk, chestPos)) {
            // The chest at depth 9 faces back along the frame's depth axis, toward the path.
            level.setBlock(chestPos,
                Blocks.CHEST.defaultBlockState()
                    .setValue(ChestBlock.FACING, facing(-frame[1], -frame[2])), Block.UPDATE_CLIENTS);
            if (level.getBlockEntity(chestPos) instanceof ChestBlockEntity chest) {
                // Salt 3 ties the loot to the room's station, so it does not depend on which chunk
                // places it.
                fillChest(level, chest, cellRandom(frame[0], 3));
            }
        }
    }

    private void fillChest(WorldGenLevel level, ChestBlockEntity chest, RandomSource random) {
        ArrayList<ItemStack> loot = new ArrayList<>();
        Item[] armor = {Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS};
        int first = random.nextInt(4);
        // Adding 1..3 modulo 4 keeps the second piece different from the first. Example: first = 3
        // with a roll of 1 gives 1.
        int second = (first + 1 + random.nextInt(3)) % 4;
        loot.add(enchanted(level, random, armor[first], 18, 30, 0.8F));
        loot.add(enchanted(level, random, armor[second], 18, 30, 0.8F));
        loot.add(enchanted(level, random, random.nextBoolean() ? Items.DIAMOND_SWORD : Items.DIAMOND_AXE, 20, 30, 1.0F));
        if (random.nextFloat() < 0.5F) {
            loot.add(enchanted(level, random, Items.DIAMOND_PICKAXE, 15, 30, 0.9F));
        }
        if (random.nextFloat() < 0.5F) {
            loot.add(enchanted(level, random, Items.BOW, 20, 30, 1.0F));
            loot.add(new ItemStack(Items.ARROW, 16 + random.nextInt(17)));
        }
        loot.add(new ItemStack(Items.DIAMOND, 2 + random.nextInt(4)));
        loot.add(new ItemStack(Items.GOLDEN_APPLE, 1 + random.nextInt(3)));
        if (random.nextFloat() < 0.1F) {
            loot.add(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
        }
        loot.add(new ItemStack(Items.EMERALD, 4 + random.nextInt(7)));
        loot.add(new ItemStack(Items.ENDER_PEARL, 2 + random.nextInt(3)));
        loot.add(new ItemStack(Items.EXPERIENCE_BOTTLE, 3 + random.nextInt(6)));
        loot.add(new ItemStack(Items.STRING, 4 + random.nextInt(9)));
        // At most 13 stacks go into 27 slots. Each slot is removed from the free list once used,
        // so no two stacks share one.
        ArrayList<Integer> slots = new ArrayList<>();
        for (int i = 0; i < 27; i++) {
            slots.add(i);
        }
        for (ItemStack stack : loot) {
            chest.setItem(slots.remove(random.nextInt(slots.size())), stack);
        }
        chest.setChanged();
    }

    /** {@code item}, enchanted at a level in [min, max] with probability {@code chance}. */
    private ItemStack enchanted(WorldGenLevel level, RandomSource random, Item item, int min, int max, float chance) {
        ItemStack stack = new ItemStack(item);
        if (random.nextFloat() < chance) {
            // The level is uniform over min..max inclusive; for example, 18..30 for the armor.
            stack = EnchantmentHelper.enchantItem(random, stack, min + random.nextInt(max - min + 1),
                level.registryAccess(), Optional.empty());
        }
        return stack;
    }

    /** Deepslate arches where the route passes between open ground and tunnel. */
    private void portals(WorldGenLevel level, BoundingBox chunk, boolean[] tunnel) {
        // A transition is any station whose flag differs from the previous station's.
        for (int i = 1; i < tunnel.length - 1; i++) {
            if (tunnel[i] == tunnel[i - 1]) continue;
            // mouth is the tunnel-side station at the boundary, and beyond is the station one
            // deeper in, so (dx, dz) points into the tunnel. Entering at i: mouth is i, beyond is
            // i + 1. Leaving at i: mouth is i - 1, beyond is i - 2.
            int open = tunnel[i] ? i : i - 1;
            int ahead = tunnel[i] ? -1 : 1;
            LinkedCoastalRoute.Point mouth = route.point(open);
            LinkedCoastalRoute.Point beyond = route.point(Math.max(0,
                Math.min(route.length() - 1, open - ahead)));
            int dx = Integer.signum(beyond.x() - mouth.x());
            int dz = Integer.signum(beyond.z() - mouth.z());
            // Clamping at the route ends can make beyond equal to mouth. That gives no direction,
            // so the transition is skipped.
            if (dx == 0 && dz == 0) continue;
            int sx = -dz;
            int sz = dx;
            int floor = mouth.y();

            // The arch is two blocks deep and nine wide, spanning side -4..4.
            for (int along = 0; along < 2; along++) {
                int cx = mouth.x() + dx * along;
                int cz = mouth.z() + dz * along;

                for (int side = -4; side <= 4; side++) {
                    int ax = cx + sx * side;
                    int az = cz + sz * side;

                    // The outer columns are full pillars with chiseled caps; side ±3 adds an inner
                    // jamb from floor + 2 up.
                    if (Math.abs(side) == 4) {
                        put(level, chunk, ax, floor, az, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
                        for (int height = floor + 1; height <= floor + HEADROOM; height++) {
                            put(level, chunk, ax, height, az, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                        }
                        put(level, chunk, ax, floor + HEADROOM + 1, az, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
                    } else if (Math.abs(side) == 3) {
                        for (int height = floor + 2; height <= floor + HEADROOM; height++) {
                            put(level, chunk, ax, height, az, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                        }
                    }

                    // A lintel at floor + 6 runs across all nine columns, with tiles at floor + 7
                    // over the inner seven and a chiseled keystone at floor + 8 in the centre.
                    put(level, chunk, ax, floor + HEADROOM + 1, az, (Math.abs(side) == 4 ? Blocks.CHISELED_DEEPSLATE
                        : Blocks.POLISHED_DEEPSLATE).defaultBlockState());

                    if (Math.abs(side) <= 3) {
                        put(level, chunk, ax, floor + HEADROOM + 2, az, Blocks.DEEPSLATE_TILES.defaultBlockState());
                    }
                    if (side == 0) {
                        put(level, chunk, ax, floor + HEADROOM + 3, az, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
                    }
                    // Hanging lanterns go under the lintel at side ±2, on the outer ring only.
                    if (along == 0 && Math.abs(side) == 2) {
                        put(level, chunk, ax, floor + HEADROOM, az,
                            Blocks.LANTERN.defaultBlockState()
                                .setValue(LanternBlock.HANGING, true));
                    }
                }
            }
        }
    }

    /**
     * Rows follow the slot order head, chest, legs, feet used in standAlcove; within each row, one
     * of four tiers is picked uniformly.
     */
    private static final Item[][] ARMOR = {
        {Items.LEATHER_HELMET, Items.CHAINMAIL_HELMET, Items.GOLDEN_HELMET, Items.IRON_HELMET},
        {Items.LEATHER_CHESTPLATE, Items.CHAINMAIL_CHESTPLATE, Items.GOLDEN_CHESTPLATE, Items.IRON_CHESTPLATE},
        {Items.LEATHER_LEGGINGS, Items.CHAINMAIL_LEGGINGS, Items.GOLDEN_LEGGINGS, Items.IRON_LEGGINGS},
        {Items.LEATHER_BOOTS, Items.CHAINMAIL_BOOTS, Items.GOLDEN_BOOTS, Items.IRON_BOOTS},
    };
    /**
     * Main-hand weapons, picked uniformly.
     */
    private static final Item[] WEAPONS = {
        Items.STONE_SWORD, Items.IRON_SWORD, Items.GOLDEN_SWORD,
        Items.STONE_AXE, Items.IRON_AXE, Items.BOW, Items.CROSSBOW, Items.GOLDEN_AXE,
    };

    /** Stand gear, enchanted only sometimes. */
    private ItemStack gear(WorldGenLevel level, RandomSource random, Item item) {
        ItemStack stack = new ItemStack(item);
        // 35% of pieces are enchanted, at a level of 5..15.
        if (random.nextFloat() < 0.35F) {
            stack = EnchantmentHelper.enchantItem(random, stack,
                5 + random.nextInt(11), level.registryAccess(), Optional.empty());
        }
        return stack;
    }

    /** Armor stands in the alcoves and the odd mob along covered stretches. */
    private void dressTunnel(WorldGenLevel level, BoundingBox chunk, boolean[] tunnel) {
        // Requires the final tunnel flags at i and four stations either way; standSite also
        // requires natural cover.
        int n = route.length();
        for (int i = 8; i < n - 12; i++) {
            if (tunnel[i] && tunnel[i - 4] && tunnel[Math.min(n - 1, i + 4)]) {
                if (standSite(i, tunnel)) {
                    standAlcove(level, chunk, i, +1, cellRandom(i, 4));
                    standAlcove(level, chunk, i, -1, cellRandom(i, 5));
                }
                // Mob slots at stations 9, 27, 45, ..., each filled with 50% odds.
                if (i % 18 == 9) {
                    RandomSource random = cellRandom(i, 2);
                    if (random.nextFloat() < 0.5F) {
                        spawnMob(level, chunk, i, random);
                    }
                }
            }
        }
    }

    /** Unit step of the route around station {@code i}. */
    private int[] dir(int i) {
        // Uses the stations on either side, clamped at the ends, and takes the sign of each
        // component. Example: back (10, 5) and ahead (12, 5) give (1, 0).
        LinkedCoastalRoute.Point back = route.point(Math.max(0, i - 1));
        LinkedCoastalRoute.Point ahead = route.point(Math.min(route.length() - 1, i + 1));
        return new int[]{Integer.signum(ahead.x() - back.x()), Integer.signum(ahead.z() - back.z())};
    }

    /** An armor stand in the alcove on one side of station {@code i}, facing the path. */
    private void standAlcove(WorldGenLevel level, BoundingBox chunk, int i, int side, RandomSource random) {
        LinkedCoastalRoute.Point p = route.point(i);
        int[] d = dir(i);
        int sx = -d[1] * side;
        int sz = d[0] * side;
        int floor = p.y();
        // The stand goes in the middle opening column at depth 4, one block above the floor.
        int x = p.x() + sx * 4;
        int z = p.z() + sz * 4;
        BlockPos pos = new BlockPos(x, floor + 1, z);
        if (!inside(chunk, pos)) {
            return;
        }
        // The yaw turns the stand back toward the path: yaw 90 faces -x, -90 faces +x, 0 faces +z,
        // and 180 faces -z.
        float yaw = sx > 0 ? 90.0F : sx < 0 ? -90.0F : sz > 0 ? 180.0F : 0.0F;
        CompoundTag tag = new CompoundTag();
        tag.putString("id", "minecraft:armor_stand");
        tag.putBoolean("ShowArms", true);
        // The stand is created from NBT so that ShowArms applies and the weapon and shield can be
        // seen.
        if (EntityType.create(tag, level.getLevel()).orElse(null) instanceof ArmorStand stand) {
            stand.moveTo(x + 0.5, floor + 1, z + 0.5, yaw, 0.0F);
            EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
            for (int k = 0; k < 4; k++) {
                // Each armor slot is filled with 85% odds, the main hand with 80%, and the off
                // hand gets a shield with 30%.
                if (random.nextFloat() < 0.85F) {
                    stand.setItemSlot(slots[k], gear(level, random, ARMOR[k][random.nextInt(4)]));
                }
            }
            if (random.nextFloat() < 0.8F) {
                stand.setItemSlot(EquipmentSlot.MAINHAND, gear(level, random, WEAPONS[random.nextInt(WEAPONS.length)]));
            }
            if (random.nextFloat() < 0.3F) {
                stand.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
            }
            level.addFreshEntity(stand);
        }
    }

    /** A persistent hostile mob standing on station {@code i}. */
    private void spawnMob(WorldGenLevel level, BoundingBox chunk, int i, RandomSource random) {
        LinkedCoastalRoute.Point p = route.point(i);
        BlockPos pos = new BlockPos(p.x(), p.y() + 1, p.z());
        if (!inside(chunk, pos)) {
            return;
        }
        float roll = random.nextFloat();
        // Roll bands: zombie 35%, spider 30%, pillager 20%, witch 15%.
        EntityType<? extends Mob> type = roll < 0.35F ? EntityType.ZOMBIE
            : roll < 0.65F ? EntityType.SPIDER : roll < 0.85F ? EntityType.PILLAGER : EntityType.WITCH;
        Mob mob = type.create(level.getLevel());
        if (mob == null) {
            return;
        }
        mob.moveTo(p.x() + 0.5, p.y() + 1, p.z() + 0.5, random.nextFloat() * 360.0F, 0.0F);
        // finalizeSpawn with STRUCTURE applies the mob's usual spawn setup, and the persistence
        // flag keeps the mob from despawning.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.STRUCTURE, null);
        mob.setPersistenceRequired();
        level.addFreshEntity(mob);
    }
}
