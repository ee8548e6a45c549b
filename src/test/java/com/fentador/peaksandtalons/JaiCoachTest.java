/*
 * Drives the greeter coach and the JAI companion through one host with the client loaded. Because
 * the tests run in name order, each one picks up the player state left by the ones before it. The
 * coach is met, gives the books through its dialogue, is called back and gives the starter book.
 * JAI is then woken, renamed, kept in sync on the client, gates the item list, awards its logs
 * advancement and ships a built-in client pack. The mod's player flags and receipts are read from
 * the player's PlayerPersisted compound, and the coach is found by the UUID stored there. Syncs
 * sent to clients are observed through PacketDistributor.SENT.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentador.peaksandtalons.greeter.CoachEntity;
import com.fentador.peaksandtalons.greeter.client.CoachScreen;
import com.fentador.peaksandtalons.jai.Jai;
import com.fentador.peaksandtalons.jai.client.JaiClient;
import com.fentador.peaksandtalons.jai.client.JaiNameScreen;
import com.fentador.peaksandtalons.mixin.jai.JeiLayoutMixin;
import com.fentador.peaksandtalons.registry.ModItems;
import com.mojang.authlib.GameProfile;

import dev.ftb.mods.ftbquests.FTBQuests;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.common.util.ImmutableRect2i;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.fml.host.Host;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** JAI and Coach Mine Craftlin, with --client; the methods run in name order (coach1..4, then jai1..6). */
@TestMethodOrder(MethodOrderer.MethodName.class)
class JaiCoachTest {
    /**
     * One host for the whole class, so the player, the coach and any players logged in by login
     * stay between tests.
     */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), true);

    /**
     * The player's PlayerPersisted compound, where the greeted flag, the coach id and the
     * PATRewards receipts are read.
     */
    static CompoundTag persisted() {
        return HOST.player().getPersistentData().getCompound("PlayerPersisted");
    }

    static CoachEntity coach() {
        // Looks the coach up in the overworld by the stored pt_coach_id. The cast fails if that id
        // belongs to some other entity.
        return (CoachEntity) HOST.server.overworld().getEntity(persisted().getUUID("pt_coach_id"));
    }

    static ServerPlayer login(String name) {
        ServerPlayer p = new ServerPlayer(HOST.server, HOST.server.overworld(), new GameProfile(UUID.randomUUID(), name), ClientInformation.createDefault());
        // Goes through the player list's login path, so the player gets the same login handling as
        // a joining one.
        HOST.server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    static Object lastSent() {
        // Walks the sent packets newest first and returns the first Jai.Sync payload, or null if
        // none was sent.
        return PacketDistributor.SENT.reversed().stream().map(PacketDistributor.Sent::payload).filter(Jai.Sync.class::isInstance).findFirst().orElse(null);
    }

    static String lastBar(ServerPlayer p) {
        // The latest action-bar text. getLast throws if nothing has been shown, so the test fails
        // there.
        return p.actionBarMessages.getLast().getString();
    }

    /** COACH-1: by tick 80 an owned coach stands near Dev; at tick 120 the reminder shows. */
    @Test
    void coach1NearUngreetedPlayer() {
        // Ticks the player's tick count up to 120, whatever start-up has already used.
        HOST.tick(120 - HOST.player().tickCount);
        CoachEntity coach = coach();
        // Within five blocks of the player. The coach's position is the failure message.
        assertTrue(coach.distanceTo(HOST.player()) <= 5, coach.position().toString());
        assertEquals("Right-click Coach Mine Craftlin to get your quest books", lastBar(HOST.player()));
    }

    /** COACH-2: another player is turned away; Dev's right-click opens the dialogue, whose end hands over the books. */
    @Test
    void coach2DialogueHandsOverTheBooks() {
        CoachEntity coach = coach();
        // Stays logged in for the rest of the class; jai2 looks this player up by name.
        ServerPlayer bob = login("Bob");
        coach.interact(bob, InteractionHand.MAIN_HAND);
        // The coach belongs to the first player, so the second one is turned away.
        assertEquals("Coach Mine Craftlin is waiting for someone else. Yours is close by!", lastBar(bob));

        coach.interact(HOST.player(), InteractionHand.MAIN_HAND);
        // The owner's right-click opens the dialogue on the client.
        CoachScreen screen = assertInstanceOf(CoachScreen.class, HOST.minecraft.screen);
        screen.mouseClicked(0, 0, 0); // greeting typed out
        screen.mouseClicked(0, 0, 0); // on to the question
        screen.mouseClicked(0, 0, 0);
        HOST.tick(1); // the answer box shows
        "go bills".chars().forEach(c -> screen.charTyped((char) c, 0));
        // Key code 257 is GLFW's Enter, which submits the typed answer.
        screen.keyPressed(257, 0, 0);
        screen.mouseClicked(0, 0, 0);
        GuiGraphics g = new GuiGraphics(HOST.minecraft, null);
        // Renders into a GuiGraphics whose drawn strings are collected in strings, so the test can
        // read the reply text.
        screen.render(g, 0, 0, 0);
        assertTrue(g.strings.stream().anyMatch(s -> s.startsWith("BUFFALO!")), g.strings.toString());
        screen.mouseClicked(0, 0, 0); // bye

        // The final click closes the screen and triggers the handover.
        assertNull(HOST.minecraft.screen);
        assertEquals("Coach Mine Craftlin handed you your quest books.", HOST.player().chatMessages.getLast().getString());
        assertTrue(persisted().getBoolean("pt_coach_greeted"));
        assertTrue(HOST.player().getInventory().contains(new ItemStack(FTBQuests.BOOK)));
        HOST.tick(41);
        // 41 ticks after the handover, the coach has left the world.
        assertTrue(coach.isRemoved());
    }

    /** COACH-3: /ptcoach clears the flag and the receipts and brings a new coach. */
    @Test
    void coach3PtcoachBringsHerBack() {
        // Made an operator so the /ptcoach command is allowed.
        HOST.server.getPlayerList().op(HOST.player().getGameProfile());
        HOST.command("/ptcoach");
        assertEquals("Coach Mine Craftlin is back. Go say hi.", HOST.player().chatMessages.getLast().getString());
        assertFalse(persisted().getBoolean("pt_coach_greeted"));
        // The PATRewards receipts are emptied, and a coach is found under the new stored id.
        assertTrue(persisted().getCompound("PATRewards").isEmpty());
        assertFalse(coach().isRemoved());
    }

    /** COACH-4: once greeted, the FTB Quests book comes once with its receipt; the missing Patchouli books leave none. */
    @Test
    void coach4StarterBooksOnce() {
        // Emptied, so the count below sees only books given from here on.
        HOST.player().getInventory().clearContent();
        // Marks the player as greeted directly, skipping the dialogue.
        persisted().putBoolean("pt_coach_greeted", true);
        HOST.tick(200);
        // Exactly one book after 200 ticks, so it is not given again on later ticks.
        assertEquals(1, HOST.player().getInventory().items.stream().filter(s -> s.is(FTBQuests.BOOK)).count());
        // The only receipt is the one for the quest book.
        assertEquals(List.of("book:ftbquests"), List.copyOf(persisted().getCompound("PATRewards").getAllKeys()));
    }

    /** JAI-1: the scroll wakes JAI once; a second read fails and keeps the scroll. */
    @Test
    void jai1ScrollWakesJai() {
        ServerPlayer player = HOST.player();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ANCIENT_SCROLL.get()));
        // Uses the scroll from the player's main hand as a right-click in the air would.
        var result = player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
        assertEquals(InteractionResult.CONSUME, result.getResult());
        // CONSUME with an empty returned stack: the scroll is used up.
        assertTrue(result.getObject().isEmpty());
        assertTrue(Jai.awake(player));
        assertTrue(player.getAdvancements().getOrStartProgress(player.server.getAdvancements()
                .get(ResourceLocation.parse("peaksandtalons:jai/awakened"))).isDone());
        // The sync sent on waking carries the default name JAI.
        assertEquals(new Jai.Sync(true, "JAI", true), lastSent());
        assertInstanceOf(JaiNameScreen.class, HOST.minecraft.screen);
        // Closes the name screen so later tests start with none open.
        HOST.minecraft.setScreen(null);

        ItemStack scroll = new ItemStack(ModItems.ANCIENT_SCROLL.get());
        assertEquals(InteractionResult.FAIL, scroll.use(player.level(), player, InteractionHand.MAIN_HAND).getResult());
        assertEquals("The runes are quiet. JAI is already awake.", lastBar(player));
        // The failed read leaves the scroll's count at 1.
        assertEquals(1, scroll.getCount());
    }

    /** JAI-2: names are cleaned; an empty one keeps JAI; asleep players are refused. */
    @Test
    void jai2Rename() {
        ServerPlayer bob = HOST.server.getPlayerList().getPlayerByName("Bob");
        // The second player never woke JAI, so the rename is refused and their name stays JAI.
        bob.server.getCommands().performPrefixedCommand(bob.createCommandSourceStack(), "/jai rename   Sir!!  Bob@@ ");
        assertEquals("JAI", Jai.name(bob));

        // The cleaned name collapses the runs of spaces and drops the ! and @ characters, so "
        // Sir!!  Bob@@ " becomes "Sir Bob".
        HOST.command("/jai rename   Sir!!  Bob@@ ");
        assertEquals("Your companion answers to Sir Bob now.", lastBar(HOST.player()));
        // The client's copy of the name is updated too.
        assertEquals("Sir Bob", JaiClient.name());
        // An empty name sent as a rename packet keeps the default.
        PacketDistributor.sendToServer(new Jai.Rename(""));
        assertEquals("Your companion keeps the name JAI.", lastBar(HOST.player()));
    }

    /** JAI-3: login, respawn and dimension change send the state; logging out resets the client. */
    @Test
    void jai3ClientStateKeptCurrent() {
        login("Alex");
        // A fresh player's login sync shows JAI asleep under its default name.
        assertEquals(new Jai.Sync(false, "JAI", false), lastSent());
        HOST.command("/jai rename Ada");
        // The respawn sends the awake state with the new name. It returns a new player object,
        // which the dimension event below uses.
        ServerPlayer fresh = HOST.server.getPlayerList().respawn(HOST.player(), false, Entity.RemovalReason.KILLED);
        assertEquals(new Jai.Sync(true, "Ada", false), lastSent());
        // Cleared, so the next assertion can only pass on a sync sent because of the dimension
        // change.
        PacketDistributor.SENT.clear();
        // An overworld-to-overworld change is enough to send the state.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(fresh, Level.OVERWORLD, Level.OVERWORLD));
        assertEquals(new Jai.Sync(true, "Ada", false), lastSent());

        var level = HOST.minecraft.level;
        var local = HOST.minecraft.player;
        HOST.minecraft.disconnect();
        // Disconnecting resets the client's name to JAI.
        assertEquals("JAI", JaiClient.name());
        HOST.minecraft.login(level, local);
        // Logging the client back in leaves it locked until a sync arrives.
        assertTrue(JaiClient.locked());
    }

    /** JAI-4 (mixins followed through): asleep hides the list; awake crops a 12px strip for the title. */
    @Test
    void jai4JeiGating() throws Exception {
        assertTrue(JaiClient.locked()); // isListDisplayed -> false
        HOST.command("/gamemode creative");
        HOST.tick(1);
        // In creative the client no longer locks the list.
        assertFalse(JaiClient.locked()); // the client knows it is creative
        HOST.command("/gamemode survival");
        HOST.tick(1);
        HOST.command("/jai rename Jai");
        assertFalse(JaiClient.locked());
        // Reaches the private mixin handler by reflection and calls it statically, with null GUI
        // properties and the JEI area passed in through the callback.
        Method strip = JeiLayoutMixin.class.getDeclaredMethod("pat$nameStrip", IGuiProperties.class, CallbackInfoReturnable.class);
        strip.setAccessible(true);
        var cir = new CallbackInfoReturnable<>("createDisplayArea", true, new ImmutableRect2i(300, 0, 120, 200));
        strip.invoke(null, null, cir);
        ImmutableRect2i area = cir.getReturnValue();
        // A 200-high area at y 0 comes back moved down 12 and shortened by 12: y 12 and height
        // 188, with the same x and width.
        assertEquals(List.of(300, 12, 120, 188), List.of(area.getX(), area.getY(), area.getWidth(), area.getHeight()));
        GuiGraphics g = new GuiGraphics(HOST.minecraft, null);
        JaiClient.drawHeader(g);
        // With the strip cropped, the header draws the current name.
        assertEquals(List.of("Jai"), g.strings);

        ImmutableRect2i small = new ImmutableRect2i(300, 0, 120, 47);
        cir = new CallbackInfoReturnable<>("createDisplayArea", true, small);
        strip.invoke(null, null, cir);
        // A 47-high area is returned unchanged.
        assertEquals(small, cir.getReturnValue());
        g = new GuiGraphics(HOST.minecraft, null);
        JaiClient.drawHeader(g);
        assertEquals(List.of(), g.strings); // no title over an uncropped list
    }

    /** JAI-5: 64 oak logs award jai/logs, once: after Save and Quit and back, the login sync (JAI-3) carries the saved state. */
    @Test
    void jai5Logs() throws Exception {
        ServerPlayer player = HOST.player();
        // 64 oak logs in one stack.
        player.getInventory().add(new ItemStack(Items.OAK_LOG, 64));
        HOST.tick(20);
        assertTrue(player.getAdvancements().getOrStartProgress(player.server.getAdvancements()
                .get(ResourceLocation.parse("peaksandtalons:jai/logs"))).isDone());
        // Saves and quits to the title screen, then plays again, through the host's input with its
        // output on stdout.
        HOST.input(player, "title", System.out);
        HOST.input(player, "play", System.out);
        // The login sync after rejoining carries the saved state: awake and named Jai.
        assertEquals(new Jai.Sync(true, "Jai", false), lastSent());
        // The client holds the same state: not locked, and named Jai.
        assertEquals(List.of(false, "Jai"), List.of(JaiClient.locked(), JaiClient.name()));
        HOST.tick(20);
        // No [Stockpile] chat line in 20 ticks after rejoining, so the award is not announced a
        // second time.
        assertFalse(HOST.player().chatMessages.stream().anyMatch(m -> m.getString().contains("[Stockpile]")));
    }

    /** JAI-6: the built-in client pack is offered, always on, at the top. */
    @Test
    void jai6BuiltInPack() {
        // Picks the pack finder registered for the resourcepacks/jai location from the first
        // recorded pack event.
        var finder = HOST.packEvents.get(0).packFinders.stream()
                .filter(f -> f.packLocation().equals(ResourceLocation.parse("peaksandtalons:resourcepacks/jai"))).findFirst().orElseThrow();
        assertEquals(List.of(PackType.CLIENT_RESOURCES, PackSource.BUILT_IN, true, Pack.Position.TOP),
                List.of(finder.packType(), finder.packSource(), finder.alwaysActive(), finder.packPosition()));
        // The finder also built a pack.
        assertTrue(finder.pack() != null);
    }
}
