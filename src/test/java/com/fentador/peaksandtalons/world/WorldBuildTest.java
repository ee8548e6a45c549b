/*
 * Starts a server-only host in a temporary folder with world seed 1 and reads the Orduk site's
 * linked coastal route from saved data. Structure pieces are built chunk by chunk into either that
 * level or fresh levels with seed 7, and the results are checked block by block. `cave` maps
 * template coordinates into the world using the route's mountain origin and rotation. `build` runs
 * a piece's post-processing once per chunk, clipped to that chunk's full-height column. The tests
 * cover the dais, loot chests and guardians, the tavern fallback, a route tile, the seal feature,
 * the lava-lake guard, worldgen guards and foreign-feature checks, and whether a route tile comes
 * out the same in either chunk order.
 */
package com.fentador.peaksandtalons.world;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.*;

import com.fentador.peaksandtalons.registry.ModBlocks;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.phys.*;
import net.neoforged.fml.host.Host;

import org.junit.jupiter.api.Test;

/** WORLD-4/5/6/9/10/11/12 as chunks generate on linked seed 1; the fallback cave and JOBS route built into fresh levels. */
class WorldBuildTest {
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), false, tmp(), 1L);
    static final ServerLevel LEVEL = HOST.server.overworld();
    /**
     * Class setup fails if seed 1 produced no site, because every test needs the route.
     */
    static final LinkedCoastalRoute ROUTE = LEVEL.getDataStorage().computeIfAbsent(OrdukSiteSelector.SiteData.FACTORY, OrdukSiteSelector.SiteData.NAME).site().orElseThrow().route();

    /**
     * The checked exception is wrapped so the call can sit in a static field initialiser.
     */
    static java.nio.file.Path tmp() { try { return Files.createTempDirectory("build"); } catch (Exception e) { throw new IllegalStateException(e); } }
    /** A position in the cave's frame (template coordinates). */
    static BlockPos cave(int x, int y, int z) {
        // Only x and z are rotated. y is just added to the mountain's height.
        int[] p = LinkedCoastalRoute.rotate(x, z, ROUTE.mountainRotation());
        return new BlockPos(ROUTE.mountainX() + p[0], ROUTE.mountainY() + y, ROUTE.mountainZ() + p[1]);
    }
    /**
     * Spans the chunk's 16×16 footprint from y −64 to 319, so post-processing writes into that one
     * chunk only.
     */
    static BoundingBox column(ChunkPos c) { return new BoundingBox(c.getMinBlockX(), -64, c.getMinBlockZ(), c.getMaxBlockX(), 319, c.getMaxBlockZ()); }
    static void build(ServerLevel level, StructurePiece piece, List<ChunkPos> chunks) {
        // Each chunk gets its own region and a random source seeded with 0, so repeated builds
        // place the same blocks.
        for (ChunkPos c : chunks) piece.postProcess(new WorldGenRegion(level, level.getChunk(c.x, c.z)), level.structureManager(), level.getChunkSource().getGenerator(), RandomSource.create(0), column(c), c, BlockPos.ZERO);
    }
    static List<ChunkPos> chunks(BoundingBox box) {
        List<ChunkPos> out = new ArrayList<>();
        // Shifting right by 4 turns block coordinates into chunk coordinates, flooring negatives:
        // −1 gives −1, 15 gives 0 and 16 gives 1.
        for (int x = box.minX() >> 4; x <= box.maxX() >> 4; x++) for (int z = box.minZ() >> 4; z <= box.maxZ() >> 4; z++) out.add(new ChunkPos(x, z));
        return out;
    }
    static void assertDais(Level level, BlockPos podium) {
        assertTrue(level.getBlockState(podium).is(ModBlocks.ORDUK_OFFERING_PODIUM.get()));
        assertTrue(level.getBlockState(podium.below()).is(Blocks.CHISELED_DEEPSLATE));
        // Checks the four diagonal corners: lit candles two blocks out and soul campfires four
        // blocks out.
        for (int sx : new int[]{-1, 1}) for (int sz : new int[]{-1, 1}) {
            assertTrue(level.getBlockState(podium.offset(2 * sx, 0, 2 * sz)).getValue(CandleBlock.LIT));
            assertTrue(level.getBlockState(podium.offset(4 * sx, 0, 4 * sz)).is(Blocks.SOUL_CAMPFIRE));
        }
    }

    @Test
    void world4HallCourtyardAndDaisLinkedAndFallback() {
        assertDais(LEVEL, cave(24, 4, 47));
        ServerLevel fresh = new ServerLevel(HOST.server, Level.OVERWORLD, 7L);
        // The fallback piece's template origin is (320, 80, 329). Its podium lands at (320 + 24,
        // 80 + 4, 329 + 47) = (344, 84, 376), the same template offset as in the linked cave.
        OrdukCavernPiece fallback = new OrdukCavernPiece(HOST.server.getStructureManager(), new BlockPos(320, 80, 329), 81, -64, 320);
        build(fresh, fallback, chunks(fallback.getBoundingBox()));
        assertDais(fresh, new BlockPos(344, 84, 376));
    }

    @Test
    void world5FourOfTwelveLootChestsFillWhenOpened() {
        // The selection depends only on seed, x and z, and gives four indices in ascending order,
        // which the binary search below relies on.
        assertArrayEquals(new int[]{4, 5, 10, 11}, OrdukLootPlan.select(0, 0, 0));
        assertArrayEquals(new int[]{1, 3, 6, 7}, OrdukLootPlan.select(12345, 1000, -2000));
        int[] chosen = OrdukLootPlan.select(1L, ROUTE.mountainX(), ROUTE.mountainZ());
        BlockPos first = null;
        for (int i = 0; i < 12; i++) {
            int[] p = OrdukLootPlan.position(i);
            BlockPos at = cave(p[0], p[1], p[2]);
            boolean chest = Arrays.binarySearch(chosen, i) >= 0;
            // Each of the 12 slots either holds a chest with the Orduk table, if chosen, or is
            // air.
            assertEquals(chest, LEVEL.getBlockEntity(at) instanceof ChestBlockEntity c && c.getLootTable().equals(OrdukLootContainers.TABLE));
            if (!chest) assertTrue(LEVEL.getBlockState(at).isAir());
            else if (first == null) first = at;
        }
        ChestBlockEntity chest = (ChestBlockEntity) LEVEL.getBlockEntity(first);
        // Opening the chest fills it from the table, which clears the table reference and leaves
        // one diamond.
        LEVEL.getBlockState(first).useWithoutItem(LEVEL, HOST.player(), new BlockHitResult(Vec3.atCenterOf(first), Direction.UP, first, false));
        assertNull(chest.getLootTable());
        assertEquals(1, chest.countItem(net.minecraft.world.item.Items.DIAMOND));
        // Collects the numbered guardian tags within the cave's bounds. Sorted, they must be
        // exactly 0 to 7, each once.
        List<String> guardians = LEVEL.getEntitiesOfClass(Mob.class, new AABB(Vec3.atCenterOf(cave(-8, -10, 0)), Vec3.atCenterOf(cave(56, 40, 80))), m -> m.getTags().contains("orduk_guardian")).stream()
            .flatMap(m -> m.getTags().stream()).filter(t -> t.startsWith("orduk_guardian_")).sorted().toList();
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7).stream().map(i -> "orduk_guardian_" + i).toList(), guardians);
    }

    @Test
    void world6TavernMarkerFallsBackToDarkOakWithoutBrewery() {
        // Without the brewery mod, the tavern marker is built from dark oak planks.
        assertTrue(LEVEL.getBlockState(cave(10, 2, 30)).is(Blocks.DARK_OAK_PLANKS));
    }

    @Test
    void world9RouteTileBerthSignsAndPath() {
        LinkedCoastalRoute route = LinkedCoastalRoute.decode(new int[]{2, 5520, 63, 400, 0, 5520, 119, 600, 0});
        ServerLevel fresh = new ServerLevel(HOST.server, Level.OVERWORLD, 7L);
        // Builds only the tile for chunk (344, 24), in a fresh level.
        CoastalLinkPiece tile = new CoastalLinkPiece(route, new ChunkPos(344, 24), -64, 320);
        build(fresh, tile, chunks(tile.getBoundingBox()));
        for (int y = 53; y <= 62; y++) assertTrue(fresh.getBlockState(new BlockPos(5520, y, 400)).is(Blocks.WATER));
        // The z loop steps by 32, so it checks the plank rows at z 384 and z 416 only.
        for (int x = 5545; x <= 5554; x++) for (int z = 384; z <= 416; z += 32) assertTrue(fresh.getBlockState(new BlockPos(x, 64, z)).is(Blocks.SPRUCE_PLANKS));
        assertEquals("Orduk's", ((SignBlockEntity) fresh.getBlockEntity(new BlockPos(5549, 68, 416))).getFrontText().getMessage(1, false).getString());
        assertEquals("Marina", ((SignBlockEntity) fresh.getBlockEntity(new BlockPos(5550, 68, 416))).getFrontText().getMessage(1, false).getString());
        // In the linked level, the route's midpoint has a stone-brick floor with five blocks of
        // air above it.
        LinkedCoastalRoute.Point p = ROUTE.point(ROUTE.length() / 2);
        BlockState floor = LEVEL.getBlockState(new BlockPos(p.x(), p.y(), p.z()));
        assertTrue(floor.is(Blocks.STONE_BRICKS) || floor.is(Blocks.STONE_BRICK_STAIRS), floor.toString());
        for (int y = 1; y <= 5; y++) assertTrue(LEVEL.getBlockState(new BlockPos(p.x(), p.y() + y, p.z())).isAir());
    }

    @Test
    void world10SealPassSealsTheHallAndClearsThePath() {
        LinkedCoastalRoute.Point p = ROUTE.point(ROUTE.length() / 2);
        BlockPos water = cave(24, 5, 50), log = new BlockPos(p.x(), p.y() + 1, p.z());
        // Puts water in the hall and a log on the path so the seal pass has something to act on.
        // Flag 2 sends the change to clients without updating neighbours.
        LEVEL.setBlock(water, Blocks.WATER.defaultBlockState(), 2);
        LEVEL.setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 2);
        BlockPos origin = null;
        for (BlockPos at : List.of(water, log)) {
            ChunkPos chunk = new ChunkPos(at);
            origin = new BlockPos(chunk.getMinBlockX(), -64, chunk.getMinBlockZ());
            // Runs the seal feature once for each chunk, starting from that chunk's corner at y
            // −64.
            assertTrue(CavernWorldgen.SEAL.place(NoneFeatureConfiguration.INSTANCE, new WorldGenRegion(LEVEL, LEVEL.getChunk(chunk.x, chunk.z)), LEVEL.getChunkSource().getGenerator(), RandomSource.create(0), origin));
        }
        assertTrue(LEVEL.getBlockState(water).is(Blocks.STONE));
        assertTrue(LEVEL.getBlockState(log).isAir());
        // Run on the level itself rather than on a generation region, the seal places nothing.
        assertFalse(CavernWorldgen.SEAL.place(NoneFeatureConfiguration.INSTANCE, LEVEL, LEVEL.getChunkSource().getGenerator(), RandomSource.create(0), origin));
    }

    @Test
    void world11LakeGuardKeepsLavaOutOfTheCave() {
        var config = LEVEL.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE).get(ResourceLocation.withDefaultNamespace("lake_lava"));
        // The vanilla lava-lake configured feature now uses the mod's lake feature.
        assertSame(CavernWorldgen.LAKE, config.feature());
        BlockPos inCave = cave(20, 8, 40), far = new BlockPos(ROUTE.mountainX() + 400, 70, ROUTE.mountainZ());
        BlockState before = LEVEL.getBlockState(inCave.offset(7, 0, 7));
        // In the cave, the lake is refused and the block seven blocks out is unchanged. 400 blocks
        // east of the mountain it places lava.
        assertFalse(config.place(new WorldGenRegion(LEVEL, LEVEL.getChunk(inCave.getX() >> 4, inCave.getZ() >> 4)), LEVEL.getChunkSource().getGenerator(), RandomSource.create(0), inCave));
        assertEquals(before, LEVEL.getBlockState(inCave.offset(7, 0, 7)));
        assertTrue(config.place(new WorldGenRegion(LEVEL, LEVEL.getChunk(far.getX() >> 4, far.getZ() >> 4)), LEVEL.getChunkSource().getGenerator(), RandomSource.create(0), far));
        assertTrue(LEVEL.getBlockState(far.offset(7, -2, 7)).is(Blocks.LAVA));
    }

    @Test
    void world12GuardAndForeignFeatures() {
        BlockPos podium = cave(24, 10, 47);
        OrdukSiteSelector.Guard guard = OrdukSiteSelector.guardFor(new WorldGenRegion(LEVEL, LEVEL.getChunk(podium.getX() >> 4, podium.getZ() >> 4)));
        assertTrue(guard.protects(podium));
        // The guard covers the podium but not 41 blocks above it.
        assertFalse(guard.protects(podium.above(41)));
        // Only placed features from another namespace count as foreign. The mod's own seal,
        // structure keys and a null supplier do not.
        assertTrue(OrdukSiteSelector.foreignFeature(() -> "ResourceKey[minecraft:worldgen/placed_feature / minecraft:ore_coal]"));
        assertFalse(OrdukSiteSelector.foreignFeature(() -> "ResourceKey[minecraft:worldgen/placed_feature / peaksandtalons:cavern_seal]"));
        assertFalse(OrdukSiteSelector.foreignFeature(() -> "ResourceKey[minecraft:worldgen/structure / minecraft:village_plains]"));
        assertFalse(OrdukSiteSelector.foreignFeature(null));
        // Chunk (0, 0) gets no guard at all.
        assertSame(OrdukSiteSelector.Guard.NONE, OrdukSiteSelector.guardFor(new WorldGenRegion(LEVEL, LEVEL.getChunk(0, 0))));
    }

    @Test
    void routeTileIsTheSameInEitherChunkOrder() {
        // Tunnelled under high ground (z >= -40): the side room (station 283) and a stand site (288) are in tile (0, 0).
        LinkedCoastalRoute route = LinkedCoastalRoute.create(-200, 63, -140, 0, 0, 119, 0, 0);
        // `caveFirst` is the same chunk list with (0, 0) moved to the front.
        List<ChunkPos> order = chunks(new CoastalLinkPiece(route, new ChunkPos(0, 0), -64, 320).getBoundingBox()), caveFirst = new ArrayList<>(order);
        caveFirst.remove(new ChunkPos(0, 0));
        caveFirst.add(0, new ChunkPos(0, 0));
        ServerLevel a = new ServerLevel(HOST.server, Level.OVERWORLD, 7L), b = new ServerLevel(HOST.server, Level.OVERWORLD, 7L);
        // Terrain is 200 high at z ≥ −40 and 90 elsewhere, so the route tunnels under the high
        // ground.
        for (ServerLevel l : List.of(a, b)) l.getChunkSource().getGenerator().setHeightFunction((x, z) -> z >= -40 ? 200 : 90);
        build(a, new CoastalLinkPiece(route, new ChunkPos(0, 0), -64, 320), caveFirst);
        // Level b builds the chunks in reverse order. Any block that depends on which chunk was
        // built first would differ from level a.
        build(b, new CoastalLinkPiece(route, new ChunkPos(0, 0), -64, 320), order.reversed());
        // Compares every block of both levels from x and z −56 to 71 and y 60 to 130.
        for (int x = -56; x <= 71; x++) for (int z = -56; z <= 71; z++) for (int y = 60; y <= 130; y++) {
            BlockPos p = new BlockPos(x, y, z);
            assertEquals(b.getBlockState(p), a.getBlockState(p), p.toString());
        }
    }
}
