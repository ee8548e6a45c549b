/*
 * Starts the shared game host with a client, fills a test box with water below y 63 and air above,
 * and provides helpers that spawn hullbacks and find their decks; WhaleDeckBuildTest reuses
 * `HOST`, `LEVEL`, `whale` and `deckOf`. The tests check registrations and the config file, deck
 * creation, the deck following its whale, client sync, click routing between whale and deck,
 * migration of an old deck layout, and the one-time initial whale search. Hullback state written
 * by the deck code is read from the whale's persistent data under `WhaleDeckManager.KEY`.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import static org.junit.jupiter.api.Assertions.*;

import com.fruityspikes.whaleborne.server.entities.HullbackEntity;
import com.fruityspikes.whaleborne.server.registries.WBEntityRegistry;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;

import java.nio.file.*;
import java.util.HashSet;
import java.util.Properties;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.neoforged.fml.host.Host;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import com.fentador.peaksandtalons.whale.*;
import org.junit.jupiter.api.Test;

/** WHALE-1…4, 10, 13, 14: the deck on an armoured hullback, with a client. */
class WhaleDeckTest {
    /**
     * Every test in both deck classes shares this host and level, so whales are spawned at
     * separate coordinates. Tests use the host's client through `HOST.minecraft`.
     */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), true);
    static final ServerLevel LEVEL = HOST.server.overworld();

    static {
        // Covers x −20..40, y 40..75, z −30..30. Whales at y 58 inside it are submerged, while one
        // at y 120 is above the box and dry.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-20, 40, -30), new BlockPos(40, 75, 30)))
            LEVEL.setBlock(p, (p.getY() < 63 ? Blocks.WATER : Blocks.AIR).defaultBlockState(), 3);
    }

    /**
     * AI and gravity are off, so the whale stays exactly where it was put. With `armour`, the
     * whale gets full plank armour. Two ticks let the deck code react before the whale is
     * returned.
     */
    static HullbackEntity whale(double x, double y, double z, boolean armour) {
        HullbackEntity whale = WBEntityRegistry.HULLBACK.create(LEVEL);
        whale.moveTo(x, y, z, 0, 0);
        whale.setNoAi(true);
        whale.setNoGravity(true);
        if (armour) whale.setArmor(new ItemStack(Items.OAK_PLANKS));
        if (armour) whale.setArmorProgress(1);
        LEVEL.addFreshEntity(whale);
        HOST.tick(2);
        return whale;
    }

    /**
     * Returns the first deck within 48 blocks of the whale whose whale UUID matches, or null if
     * there is none.
     */
    static WhaleDeckEntity deckOf(HullbackEntity whale) {
        return LEVEL.getEntitiesOfClass(WhaleDeckEntity.class, whale.getBoundingBox().inflate(48), d -> whale.getUUID().equals(d.whaleUuid()))
                .stream().findFirst().orElse(null);
    }

    /**
     * Yields "" when the whale has no deck data, because a missing compound reads back as empty.
     */
    static String mode(HullbackEntity whale) {
        return whale.getPersistentData().getCompound(WhaleDeckManager.KEY).getString("mode");
    }

    @Test
    void registersTheDeckAndWritesItsConfig() throws Exception {
        assertNotNull(BuiltInRegistries.BLOCK.get(WhaleDeck.id("whale_deck_canopy")));
        assertEquals(WhaleDeck.WHEEL_MOUNT, BuiltInRegistries.BLOCK.get(WhaleDeck.id("whale_wheel_mount")));
        assertEquals(WhaleDeck.CONTRAPTION_TYPE, CreateBuiltInRegistries.CONTRAPTION_TYPE.get(WhaleDeck.id("whale_deck")));
        assertEquals(WhaleDeck.DECK_ENTITY, BuiltInRegistries.ENTITY_TYPE.get(WhaleDeck.id("whale_deck")));
        // All three deck payload types must be registered for the client sync below to work.
        for (String p : new String[] {"whale_deck_block", "whale_deck_raised", "whale_deck_break"})
            assertTrue(NetworkRegistry.PAYLOADS.containsKey(WhaleDeck.id(p)), p);

        // WHALE-2: 15 keys; a 460-cell volume with wheel slots at (±4,−1,−2) and (±4,−1,3).
        Path file = FMLPaths.CONFIGDIR.get().resolve("peaksandtalons-whaledeck.properties");
        Properties p = new Properties();
        try (var in = Files.newInputStream(file)) { p.load(in); }
        assertEquals(15, p.size());
        assertEquals(460, DeckGeometry.volume().size());
        // Of the 460 cells in the volume, 216 are structural.
        assertEquals(216, DeckGeometry.volume().stream().filter(DeckGeometry::isStructural).count());
        assertTrue(DeckGeometry.wheelSlots().containsAll(java.util.List.of(new BlockPos(-4, -1, -2), new BlockPos(4, -1, 3))));
        // Writes a version-1 file with halfWidth 5. Loading it does not keep the 5: HW becomes 3,
        // and the file is rewritten as version 2 with halfWidth 3.
        Files.writeString(file, "configVersion=1\nhalfWidth=5\n");
        DeckGeometry.load();
        assertEquals(3, DeckGeometry.HW);
        p.clear();
        try (var in = Files.newInputStream(file)) { p.load(in); }
        assertEquals("2", p.getProperty("configVersion"));
        assertEquals("3", p.getProperty("halfWidth"));
    }

    @Test
    void armouredWhaleInWaterGetsItsDeck() {
        // A whale out of water gets no deck and no mode.
        HullbackEntity dry = whale(0.5, 120, 0.5, true);
        assertNull(deckOf(dry));
        assertEquals("", mode(dry));

        PacketDistributor.SENT.clear();
        HullbackEntity whale = whale(5.5, 58, -10.5, true);
        WhaleDeckEntity deck = deckOf(whale);
        assertEquals(220, deck.getContraption().getBlocks().size());
        assertEquals(Blocks.OAK_PLANKS, deck.getContraption().getBlocks().get(BlockPos.ZERO).state().getBlock());
        assertEquals(Blocks.OAK_LOG, deck.getContraption().getBlocks().get(new BlockPos(3, 1, 6)).state().getBlock());
        assertEquals("moving", mode(whale));
        // Spawning the deck also tells clients that the whale is raised.
        assertTrue(PacketDistributor.SENT.stream().anyMatch(s -> s.payload().equals(new WhaleDeckNet.WhaleRaised(whale.getId(), true))));
        var seats = whale.getPartManager().getSeatLayout();
        // Seats 0–5 move up to the upper deck at y 10. Seat 6 stays at 1.6, and the first three
        // platforms sit at 9.2.
        for (int i = 0; i < 6; i++) assertEquals(10.0, seats.getSeatDef(i).offset().y, 1e-6);
        assertEquals(1.6, seats.getSeatDef(6).offset().y, 1e-6);
        for (int i = 0; i < 3; i++) assertEquals(9.2f, whale.getPartManager().getPlatformLayout().getPlatform(i).yOffset(), 1e-5);

        // WHALE-4: the deck follows the whale's position and yaw.
        whale.moveTo(10.3, 62, -4.7, 30, 0);
        HOST.tick(1);
        assertEquals(9.8, deck.getX(), 1e-6);
        assertEquals(66.2, deck.getY(), 1e-6);
        assertEquals(-5.2, deck.getZ(), 1e-6);
        assertEquals(-30, deck.getAngle(1), 1e-4);

        // WHALE-10: the client copy gets deck blocks and the raised state; logout clears it.
        WhaleDeckEntity client = (WhaleDeckEntity) HOST.minecraft.level.getEntity(deck.getId());
        WhaleDeckNet.syncBlock(deck, new BlockPos(0, 1, 0), Blocks.STONE.defaultBlockState(), null);
        assertEquals(Blocks.STONE, client.getContraption().getBlocks().get(new BlockPos(0, 1, 0)).state().getBlock());
        // The client copy marks itself dirty after a synced block change.
        assertTrue(client.clientDirty);
        assertEquals(4.5f, WhaleDeckLayouts.hullRaise(whale));
        // Logging out clears the client's raised state, so hullRaise falls back to 0.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(HOST.minecraft.gameMode, HOST.minecraft.player));
        assertEquals(0f, WhaleDeckLayouts.hullRaise(whale));

        // WHALE-13: a new tracker gets the raised state; death drops the dock and the moving deck.
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(HOST.player(), whale));
        assertEquals(4.5f, WhaleDeckLayouts.hullRaise(whale));
        // Registers a dock only so the check after death can show the whale's death removes it.
        WhaleDeckManager.registerDock(LEVEL, whale.getUUID(), new WhaleDeckWheels.Dock(BlockPos.ZERO, 0));
        whale.kill();
        HOST.tick(1);
        assertFalse(deck.isAlive());
        assertFalse(WhaleDeckWheels.DOCKS.get(LEVEL.dimension()).containsKey(whale.getUUID()));
    }

    @Test
    void upperDeckClicksGoToTheWhaleLowerDeckClicksBuild() {
        HullbackEntity whale = whale(20.5, 58, 10.5, true);
        WhaleDeckEntity deck = deckOf(whale);
        var player = HOST.player();
        player.getAbilities().instabuild = false;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.OAK_PLANKS, 4));
        // From above the upper deck, a click at deck-local y 4 goes to the whale's own
        // interaction, and no block is placed at y 5.
        player.setPos(deck.getX(), deck.getY() + DeckGeometry.H + 1, deck.getZ());
        assertTrue(deck.handlePlayerInteraction(player, new BlockPos(0, 4, 0), Direction.UP, InteractionHand.MAIN_HAND));
        assertEquals(player, whale.interactions.getLast().player());
        assertNull(deck.getContraption().getBlocks().get(new BlockPos(0, 5, 0)));

        // From the lower deck, the same kind of click builds, using one plank.
        player.setPos(deck.getX(), deck.getY() + 1, deck.getZ());
        assertTrue(deck.handlePlayerInteraction(player, BlockPos.ZERO, Direction.UP, InteractionHand.MAIN_HAND));
        assertEquals(Blocks.OAK_PLANKS, deck.getContraption().getBlocks().get(new BlockPos(0, 1, 0)).state().getBlock());
        assertEquals(3, player.getMainHandItem().getCount());
    }

    @Test
    void oldLayoutIsMigratedOnTheFirstTick() {
        // An unarmoured whale gets no deck of its own, so the test can add a hand-made layout-2
        // deck. That deck has a wheel at the old slot (4, 1, −2) and a ladder at (3, 1, −4).
        HullbackEntity whale = whale(-10.5, 58, 20.5, false);
        WhaleDeckContraption c = WhaleDeckContraption.createDefault(whale.blockPosition().above(4), Blocks.OAK_PLANKS, Blocks.OAK_LOG);
        c.layoutVersion = 2;
        c.putBlock(new BlockPos(4, 1, -2), AllBlocks.WATER_WHEEL.defaultBlockState(), null);
        c.putBlock(new BlockPos(3, 1, -4), Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.EAST), null);
        LEVEL.addFreshEntity(WhaleDeckEntity.create(LEVEL, c, whale));
        // A single tick migrates the deck: the wheel moves to (4, −1, −2), the ladder is dropped
        // and the version is raised to the current one.
        HOST.tick(1);
        assertNull(c.getBlocks().get(new BlockPos(4, 1, -2)));
        assertEquals(AllBlocks.WATER_WHEEL, c.getBlocks().get(new BlockPos(4, -1, -2)).state().getBlock());
        assertNull(c.getBlocks().get(new BlockPos(3, 1, -4)));
        assertEquals(WhaleDeckContraption.LAYOUT_VERSION, c.layoutVersion);
    }

    /** WHALE-15: a new world's search places one hullback in safe ocean near spawn, once; a whale already there is reused. */
    @Test
    void initialWhaleIsPlacedOnce() {
        assertEquals(3069, WhaleSitePolicy.candidates().size());
        WhaleSpawnJournal j = WhaleSpawnJournal.get(LEVEL);
        // Ticks until the search leaves SEARCHING, giving up after 6000 ticks.
        for (int i = 0; i < 6000 && j.status.equals("SEARCHING"); i++) HOST.tick(1);
        assertEquals("FULFILLED", j.status);
        HullbackEntity whale = (HullbackEntity) LEVEL.getEntity(j.whaleId);
        // The whale sits 6.5 blocks below sea level, centred on a block in x.
        assertEquals(LEVEL.getSeaLevel() - 6.5, whale.getY());
        assertEquals(0.5, whale.getX() - Math.floor(whale.getX()));
        String told = "[Peaks and Talons] Initial whale provided at " + j.target.toShortString() + " (one-time; can swim away, be killed or tamed).";
        assertTrue(HOST.player().chatMessages.stream().anyMatch(m -> m.getString().equals(told)));
        // The command repeats the same announcement as the last chat line.
        HOST.command("/patwhale");
        assertEquals(told, HOST.player().chatMessages.getLast().getString());

        // Resetting the journal makes the search run again. It finds the existing whale, keeps its
        // UUID and spawns no second hullback within 64 blocks.
        j.status = "SEARCHING";
        j.cursor = 0;
        for (int i = 0; i < 6000 && j.status.equals("SEARCHING"); i++) HOST.tick(1);
        assertEquals(whale.getUUID(), j.whaleId);
        assertEquals(1, LEVEL.getEntitiesOfClass(HullbackEntity.class, whale.getBoundingBox().inflate(64), e -> true).size());
    }
}
