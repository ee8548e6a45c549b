/*
 * Drives the mod's world-site code through a host server that is started once for the class, and
 * through a second seed-2 server built in its own temp folder. The two ordered tests run first.
 * The first starts the seed-2 server on a thread and samples search progress. The second reads the
 * fallback site that startup saved, restarts that world and then reloads the host's site. The
 * other tests read the host's route from its overworld data storage and generate the cave, dock
 * and route-tile structures at chosen chunks, checking where they start and what boxes they get.
 */
package com.fentador.peaksandtalons.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.structure.*;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.neoforged.fml.host.Host;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.*;

/** WORLD-1/2/3/7/8/13 and MENU-3 on a linked seed (1) as the host loads it, and a flat-land seed (2) for the fallback. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldSiteTest {
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), false, tmp("linked"), 1L);
    static final Path FLAT = tmp("flat");
    /**
     * Set by the first ordered test and then read and stopped by the second, so the two must run
     * in that order.
     */
    static MinecraftServer flat;

    static Path tmp(String name) { try { return Files.createTempDirectory(name); } catch (IOException e) { throw new UncheckedIOException(e); } }
    static ServerLevel level() { return HOST.server.overworld(); }
    static LinkedCoastalRoute route() {
        // Throws through orElseThrow when the host's site data holds no site, which is why the
        // second test reloads the host's site before it ends.
        return level().getDataStorage().computeIfAbsent(OrdukSiteSelector.SiteData.FACTORY, OrdukSiteSelector.SiteData.NAME).site().orElseThrow().route();
    }
    static StructureStart start(String id, ChunkPos chunk) {
        Structure s = level().registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.fromNamespaceAndPath("peaksandtalons", id));
        var gen = level().getChunkSource().getGenerator();
        // Seed 1L matches the host and the structure's own biome set serves as the biome check;
        // callers read isValid() to see whether a start was made at that chunk.
        return s.generate(level().registryAccess(), gen, gen.getBiomeSource(), level().getChunkSource().randomState(), HOST.server.getStructureManager(), 1L, chunk, 0, level(), s.biomes()::contains);
    }

    @Test @Order(1)
    void menu3ProgressWhileTheSiteIsSearched() throws Exception {
        // Before any search has run, searching() is false and progress already reads as complete.
        assertFalse(OrdukSiteSelector.searching());
        assertEquals(1f, OrdukSiteSelector.searchProgress());
        flat = new MinecraftServer(FLAT.resolve("world"), 2L);
        // Starting the server on a second thread lets this thread sample progress while the seed-2
        // server chooses its site.
        Thread starting = new Thread(flat::startServer);
        starting.start();
        List<Float> seen = new ArrayList<>();
        // Polling every 5 ms records only values seen while a search is flagged, so a search that
        // ends between two polls leaves no sample, and the assert below needs at least one.
        while (starting.isAlive()) { if (OrdukSiteSelector.searching()) seen.add(OrdukSiteSelector.searchProgress()); Thread.sleep(5); }
        assertFalse(seen.isEmpty());
        // Every sample must be at most 0.99 and not lower than the one before it, e.g. 0.2, 0.5,
        // 0.5 passes but 0.5, 0.4 fails; the message shows the whole list.
        for (int i = 0; i < seen.size(); i++) assertTrue(seen.get(i) <= 0.99f && (i == 0 || seen.get(i) >= seen.get(i - 1)), seen.toString());
        assertEquals(1f, OrdukSiteSelector.searchProgress());
    }

    @Test @Order(2)
    void world1FallbackSiteChosenOnceAndLoadedAfterARestart() throws Exception {
        // Seed 2 around the origin yields exactly 160 candidate sites.
        assertEquals(160, OrdukSiteSelector.candidates(2L, 0, 0).size());
        var data = flat.overworld().getDataStorage().computeIfAbsent(OrdukSiteSelector.SiteData.FACTORY, OrdukSiteSelector.SiteData.NAME);
        // Both flags must be set, showing that the seed-2 start settled on a stand-alone fallback
        // site.
        assertTrue(data.decided && data.hasFallback);
        // The fallback is stored as a packed BlockPos long.
        BlockPos origin = BlockPos.of(data.fallback);
        // The horizontal distance from the world origin must be 5600, give or take 150 blocks.
        assertEquals(5600, Math.hypot(origin.getX(), origin.getZ()), 150);
        // The cave origin sits on a chunk's west edge and 9 blocks into it along z; floorMod keeps
        // this right for negative coordinates, e.g. z = -7 gives 9.
        assertEquals(0, Math.floorMod(origin.getX(), 16));
        assertEquals(9, Math.floorMod(origin.getZ(), 16));
        // No dock is placed for the fallback's owner chunk.
        assertTrue(OrdukSiteSelector.dockFor(flat.overworld().getChunkSource().randomState(), OrdukSiteSelector.fallbackOwner(origin)).isEmpty());
        flat.stopServer();
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is swapped for a buffer so the restart's log can be searched; the finally below
        // puts the real stream back even if startup throws.
        System.setErr(new PrintStream(log, true));
        MinecraftServer again = new MinecraftServer(FLAT.resolve("world"), 2L);
        try { again.startServer(); } finally { System.setErr(err); }
        // The restart must report the same fallback coordinates and must not log "Choosing the
        // site", showing that the saved decision is reused.
        assertTrue(log.toString().contains("site loaded: stand-alone cave=(" + origin.getX() + "," + origin.getY() + "," + origin.getZ() + ")"), log.toString());
        assertFalse(log.toString().contains("Choosing the site"));
        again.stopServer();
        OrdukSiteSelector.started(new ServerStartedEvent(HOST.server));  // the stops cleared the sites: the host's loads again
    }

    @Test
    void world2PlannerMaths() {
        LinkedCoastalRoute r = LinkedCoastalRoute.create(0, 63, 0, 0, 0, 119, 200, 0);
        // encode returns a leading 2 followed by the create arguments in the same order.
        assertArrayEquals(new int[]{2, 0, 63, 0, 0, 0, 119, 200, 0}, r.encode());
        assertEquals(214, r.length());
        assertEquals(new LinkedCoastalRoute.Point(29, 64, 16), r.point(0));
        // Index 213 is the last point, because the length is 214.
        assertEquals(new LinkedCoastalRoute.Point(24, 120, 224), r.point(213));
        assertEquals(147, MountainBlend.cap(24, 47, 100));
        // A null grid is rejected with the message "grid".
        assertEquals("grid", assertThrows(IllegalArgumentException.class, () -> LinkedCoastalPlanner.coastal(null, 0, 0, 5, new LinkedCoastalPlanner.Diagnostics())).getMessage());
    }

    @Test
    void world3CaveStartsOnlyInItsOwnerChunk() {
        LinkedCoastalRoute route = route();
        // The podium offset (24, 47) from the mountain origin is turned by the mountain's
        // rotation, and the resulting block coordinates pick the owner chunk.
        int[] podium = LinkedCoastalRoute.rotate(24, 47, route.mountainRotation());
        ChunkPos owner = new ChunkPos(LinkedCoastalRoute.ownerChunk(route.mountainX() + podium[0]), LinkedCoastalRoute.ownerChunk(route.mountainZ() + podium[1]));
        // Owner chunks fall on every eighth chunk along x, so the chunk 8 to the east is another
        // candidate and must get no start.
        assertEquals(0, owner.x % 8);
        assertFalse(start("orduks_cave", new ChunkPos(owner.x + 8, owner.z)).isValid());
        StructureStart start = start("orduks_cave", owner);
        StructurePiece piece = start.getPieces().get(0);
        BoundingBox box = piece.getBoundingBox();
        // The expected box uses the rotated corners (-8, 0) and (56, 80), taking the min and max
        // on each axis, because rotation can swap which corner is smaller.
        int[] a = LinkedCoastalRoute.rotate(-8, 0, route.mountainRotation()), b = LinkedCoastalRoute.rotate(56, 80, route.mountainRotation());
        assertEquals(route.mountainX() + Math.min(a[0], b[0]), box.minX());
        assertEquals(route.mountainX() + Math.max(a[0], b[0]), box.maxX());
        assertEquals(route.mountainZ() + Math.min(a[1], b[1]), box.minZ());
        assertEquals(route.mountainZ() + Math.max(a[1], b[1]), box.maxZ());
        CompoundTag tag = piece.createTag(StructurePieceSerializationContext.fromLevel(level()));
        // Rebuilding the piece from its tag must give back an equal tag.
        assertEquals(tag, new OrdukCavernPiece(HOST.server.getStructureManager(), tag).createTag(StructurePieceSerializationContext.fromLevel(level())));
        // The fallback constructor with origin (0, 100, 0) gives x 0..48 and z -32..72, with no
        // route involved.
        BoundingBox fallback = new OrdukCavernPiece(HOST.server.getStructureManager(), new BlockPos(0, 100, 0), 101, -64, 320).getBoundingBox();
        assertEquals(List.of(0, 48, -32, 72), List.of(fallback.minX(), fallback.maxX(), fallback.minZ(), fallback.maxZ()));
    }

    @Test
    void world7DockMarkerInItsOwnerChunk() {
        LinkedCoastalRoute route = route();
        BlockPos dock = OrdukSiteSelector.dockPoint(route);
        // The dock lies 30 blocks out from the berth along the berth rotation, at y 65.
        int[] out = LinkedCoastalRoute.rotate(30, 0, route.berthRotation());
        assertEquals(new BlockPos(route.berthX() + out[0], 65, route.berthZ() + out[1]), dock);
        ChunkPos owner = OrdukSiteSelector.ownerOf(dock);
        assertFalse(start("orduks_dock", new ChunkPos(owner.x, owner.z + 8)).isValid());
        BoundingBox box = start("orduks_dock", owner).getBoundingBox();
        // The dock start is a one-block box at the dock point.
        assertEquals(new BoundingBox(dock), box);
    }

    @Test
    void world8RouteTileStarts() {
        LinkedCoastalRoute route = route();
        int tiles = 0;
        for (int cx = -64; cx < 64; cx += 8) for (int cz = -64; cz < 64; cz += 8) {
            // floorDiv by 1024 times 64 gives the first chunk of the 1024-block square holding the
            // mountain, e.g. mountainX = -100 gives chunk -64; the loops then step 8 chunks across
            // 64 chunks on either side.
            ChunkPos chunk = new ChunkPos(Math.floorDiv(route.mountainX(), 1024) * 64 + cx, Math.floorDiv(route.mountainZ(), 1024) * 64 + cz);
            StructureStart start = start("coastal_link", chunk);
            // A tile start must appear exactly where touches says the route reaches that chunk.
            assertEquals(CoastalLinkPiece.touches(route, chunk.x, chunk.z), start.isValid());
            if (start.isValid()) { tiles++; assertEquals(LinkedCoastalRoute.tileMin(chunk.x), start.getBoundingBox().minX()); }
        }
        // The host's route must reach at least two tiles.
        assertTrue(tiles >= 2);
        // Decodes a hand-built route in the same layout that encode produces.
        LinkedCoastalRoute jobs = LinkedCoastalRoute.decode(new int[]{2, 5520, 63, 400, 0, 5520, 119, 600, 0});
        List<Integer> touched = new ArrayList<>();
        for (int cz = 0; cz <= 64; cz += 8) if (CoastalLinkPiece.touches(jobs, 344, cz)) touched.add(cz);
        assertEquals(List.of(16, 24, 32, 40), touched);
        // Chunk 344 starts at block 5504 and z chunk 16 starts at block 256; the tile box begins
        // 56 blocks before each of these and spans 128 blocks, giving 5448..5575 and 200..327.
        BoundingBox box = new CoastalLinkPiece(jobs, new ChunkPos(344, 16), -64, 320).getBoundingBox();
        assertEquals(List.of(5448, 5575, 200, 327), List.of(box.minX(), box.maxX(), box.minZ(), box.maxZ()));
    }

    @Test
    void world13TeleportOntoTheCaveChunk() {
        ServerPlayer player = HOST.player();
        OrdukSiteSelector.Site site = new OrdukSiteSelector.Site(0, 0, route());
        ChunkPos cave = OrdukSiteSelector.caveOwner(site);
        player.setGameMode(GameType.SURVIVAL);
        // Starting at (0.5, 70, 0.5) gives a known X to check the refused teleport against.
        player.teleportTo(level(), 0.5, 70, 0.5, 0, 0);
        // Each teleport needs one tick before its outcome is checked.
        HOST.tick(1);
        player.teleportTo(level(), cave.getMinBlockX() + 0.5, 150, cave.getMinBlockZ() + 0.5, 0, 0);
        HOST.tick(1);
        // In survival the move to the cave chunk is undone, so X stays 0.5, and the action bar
        // gives the reason.
        assertEquals(0.5, player.getX());
        assertEquals(Component.literal("Teleporting to Orduk's Cave and dock is creative-mode only.").getString(), player.actionBarMessages.getLast().getString());
        player.setGameMode(GameType.CREATIVE);
        player.teleportTo(level(), cave.getMinBlockX() + 0.5, 150, cave.getMinBlockZ() + 0.5, 0, 0);
        HOST.tick(1);
        BlockPos arrival = OrdukSiteSelector.caveArrival(site);
        // In creative the player lands on the cave arrival point, centred in its block on x and z.
        assertEquals(List.of(arrival.getX() + 0.5, (double) arrival.getY(), arrival.getZ() + 0.5), List.of(player.getX(), player.getY(), player.getZ()));
    }
}
