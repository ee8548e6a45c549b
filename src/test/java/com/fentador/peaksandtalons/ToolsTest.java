/*
 * Tests the Tools shop on a host started with a client, where the Dev player uses a pool of Tool
 * Points and progress. Before each test, Dev is put in survival and the pool is reset, then the
 * host ticks 40. Shop actions go to the server as ToolsNetwork.Action payloads through
 * PacketDistributor, each with an action code and a mod id. Results are read from Dev's action bar
 * and chat, from pool fields and from sent payloads. Pools are found by Tools.owner, which
 * teamPooling shows moving from the player to the party. That test leaves the party at its end, so
 * later tests run solo again.
 */
package com.fentador.peaksandtalons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentador.peaksandtalons.mixin.tools.QuestZoomMixin;
import com.fentador.peaksandtalons.tools.Tools;
import com.fentador.peaksandtalons.tools.ToolsData;
import com.fentador.peaksandtalons.tools.ToolsNetwork;
import com.fentador.peaksandtalons.tools.client.ToolsScreen;

import dev.ftb.mods.ftbquests.quest.Chapter;
import dev.ftb.mods.ftbquests.quest.ChapterGroup;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.ServerQuestFile;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbultimine.RestrictionHandlerRegistry;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.blay09.mods.waystones.block.ModBlocks;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.host.Host;
import net.neoforged.neoforge.network.PacketDistributor;
import net.puffish.skillsmod.api.SkillsAPI;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** TOOLS-1..9: the Tools shop, loaded with --client and every stand-in mod. */
class ToolsTest {
    /**
     * true starts a client, which the tooltip and screen tests use through HOST.minecraft.
     */
    static final Host HOST = Host.start(new HashSet<>(Host.STAND_IN_MODS), true);

    static ServerPlayer dev() {
        return HOST.player();
    }

    /**
     * Looks the pool up by Tools.owner, not by the player's UUID, so party members share one pool.
     */
    static ToolsData.Pool pool(ServerPlayer p) {
        return ToolsData.get(HOST.server).pool(Tools.owner(p));
    }

    static String bar() {
        return dev().actionBarMessages.getLast().getString();
    }

    static String chat() {
        return dev().chatMessages.getLast().getString();
    }

    /**
     * The last Action among every payload sent so far; throws if none has been sent.
     */
    static Object lastAction() {
        return PacketDistributor.SENT.stream().map(PacketDistributor.Sent::payload).filter(p -> p instanceof ToolsNetwork.Action).toList().getLast();
    }

    @BeforeEach
    void survivalWithAnEmptyPool() {
        dev().setGameMode(GameType.SURVIVAL);
        HOST.command("/tools reset Dev");
        // Ticks 40, more than the 30-tick gap between lock messages that locksUntilBought checks.
        HOST.tick(40);
    }

    static InteractionResult useWaystone() {
        // Places a waystone two blocks east and right-clicks its top with an empty main hand.
        BlockPos pos = dev().blockPosition().offset(2, 0, 0);
        HOST.server.overworld().setBlock(pos, ModBlocks.waystone.defaultBlockState(), 3);
        return dev().gameMode.useItemOn(dev(), dev().level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** TOOLS-1: a locked waystone refuses use (message at most every 30 ticks), creative passes, unlocking opens it. */
    @Test
    void locksUntilBought() {
        assertEquals(InteractionResult.FAIL, useWaystone());
        assertEquals("Locked: Waystones. Unlock it in Skills, Tools tab.", bar());
        int shown = dev().actionBarMessages.size();
        useWaystone();
        // A second use right away shows no new message; after 30 ticks one more appears.
        assertEquals(shown, dev().actionBarMessages.size());
        HOST.tick(30);
        useWaystone();
        assertEquals(shown + 1, dev().actionBarMessages.size());
        // The same lock also blocks FTB Ultimine for the player.
        assertFalse(RestrictionHandlerRegistry.INSTANCE.canUltimine(dev()));
        assertTrue(Tools.isLocked(dev(), "easyelevators")); // EasyElevatorsMixin's check
        dev().setGameMode(GameType.CREATIVE);
        assertFalse(useWaystone() == InteractionResult.FAIL);
        dev().setGameMode(GameType.SURVIVAL);
        HOST.command("/tools give Dev 10");
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.BUY, "waystones"));
        // 10 points cover the 5-point price of Waystones, so the same click now passes.
        assertFalse(useWaystone() == InteractionResult.FAIL);
    }

    /** TOOLS-2: a locked mod's item carries the lock line in its tooltip. */
    @Test
    void tooltipLockLine() {
        // An item in the mekanismtools namespace gets the Mekanism lock line as the last line of
        // its tooltip.
        Item x = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("mekanismtools:x"), new Item(new Item.Properties()));
        List<Component> lines = new ItemStack(x).getTooltipLines(Item.TooltipContext.EMPTY, HOST.minecraft.player, TooltipFlag.NORMAL);
        assertEquals("Locked: unlock Mekanism in Skills, Tools tab", lines.getLast().getString());
    }

    /** TOOLS-3: a challenge advancement +25, a recipe 0, quests +20/+50, XP at level 5: all +13 (3 left), one level +3 (43 left). */
    @Test
    void earnsProgress() {
        HOST.command("/advancement grant Dev only minecraft:adventure/kill_all_mobs");
        HOST.command("/advancement grant Dev only minecraft:recipes/tools/wooden_pickaxe");
        // The challenge advancement gives 25 and the recipe advancement gives 0.
        assertEquals(25, pool(dev()).progress);

        // The plain quest sits in group 5; the other quest sits in this group, and the two quests
        // together raise progress by 70, from 25 to 95.
        ChapterGroup story = new ChapterGroup(0x1100000000000001L, ServerQuestFile.INSTANCE);
        Quest plain = new Quest(7, new Chapter(6, new ChapterGroup(5, ServerQuestFile.INSTANCE)));
        Quest storyQuest = new Quest(9, new Chapter(8, story));
        var data = ServerQuestFile.INSTANCE.getOrCreateTeamData(FTBTeamsAPI.api().getManager().getTeamForPlayer(dev()).orElseThrow());
        plain.onCompleted(data);
        storyQuest.onCompleted(data);
        assertEquals(95, pool(dev()).progress);

        dev().giveExperiencePoints(3);
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.XP_ALL, ""));
        // 3 XP points are too few to submit, so the action bar shows the refusal and progress
        // stays at 95.
        assertEquals("Not enough XP to submit.", bar());
        dev().giveExperiencePoints(-3);
        dev().giveExperienceLevels(5);
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.XP_LEVEL, ""));
        assertEquals(43, dev().totalExperience);
        // Submitting one level raises progress by 3, from 95 to 98, and leaves 43 XP.
        assertEquals(98, pool(dev()).progress);
        // Sets the level and progress fields again so XP_ALL starts from exactly level 5.
        dev().experienceLevel = 5;
        dev().experienceProgress = 0;
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.XP_ALL, ""));
        assertEquals(3, dev().totalExperience);
        assertEquals(1, pool(dev()).points);
        // 98 + 13 = 111 becomes one Tool Point with 11 progress left over, and 3 XP stay with the
        // player.
        assertEquals(11, pool(dev()).progress);
        assertTrue(dev().actionBarMessages.stream().anyMatch(m -> m.getString().equals("+1 Tool Point (Skills, Tools tab)")));
    }

    /** TOOLS-4: 10 points buy Waystones for 5; after one QOL pick it costs 7; too few points name the cost. */
    @Test
    void buysAMod() {
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.BUY, "waystones"));
        // With no points the refusal names the 5-point price.
        assertEquals("Not enough Tool Points for Waystones (5 needed).", bar());
        HOST.command("/tools give Dev 10");
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.BUY, "waystones"));
        assertEquals("You unlocked Waystones for 5 Tool Points.", chat());
        assertEquals(5, pool(dev()).points);
        var advancement = HOST.server.getAdvancements().get(ResourceLocation.parse("peaksandtalons:tools/waystones"));
        assertTrue(dev().getAdvancements().getOrStartProgress(advancement).isDone());
        HOST.command("/tools reset Dev");
        HOST.command("/tools give Dev 8");
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.BUY, "trashcans"));
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.BUY, "waystones"));
        // After the Trash Cans buy, the price of Waystones rises from 5 to 7.
        assertEquals("You unlocked Waystones for 7 Tool Points.", chat());
    }

    /** TOOLS-5: /tools opens the screen; at 800x500 two clicks on the first card buy Trash Cans; the XP plate is under its buttons; each tab opens its own screen. */
    @Test
    void toolsScreen() {
        HOST.command("/tools");
        assertInstanceOf(ToolsScreen.class, HOST.minecraft.screen);
        // Sends a Sync to the client so the screen has shop data before the clicks.
        PacketDistributor.sendToPlayer(dev(), new ToolsNetwork.Sync(7, 40, false, "", "waystones", true));
        ToolsScreen screen = (ToolsScreen) HOST.minecraft.screen;
        screen.init(HOST.minecraft, 800, 500);
        HOST.tick(1); // the frame draws the screen, which fits its view
        for (int i = 0; i < 2; i++) {
            // Press and release at (205, 135), twice; only after both does the last action sent
            // become the Trash Cans buy.
            screen.mouseClicked(205, 135, 0);
            screen.mouseReleased(205, 135, 0);
        }
        assertEquals(new ToolsNetwork.Action(ToolsNetwork.BUY, "trashcans"), lastAction());
        GuiGraphics g = new GuiGraphics(HOST.minecraft, null);
        screen.render(g, 0, 0, 0);
        // g.drawn holds the frame's draw records in order, so an earlier index means drawn first
        // and therefore lower.
        String frame = String.join("\n", g.drawn);
        int plate = frame.indexOf("#d0241e16->#d018140f");
        assertTrue(plate >= 0 && plate < frame.indexOf("text '1 Level'")); // the XP plate lies under its buttons
        // The tab at (20, 20) opens the paths category for this player; the one at (50, 20) opens
        // the Skills screen with the player's UUID alone.
        screen.mouseClicked(20, 20, 0); // the Paths tab opens the paths category, the Class Skills tab the Skills screen
        assertEquals(dev().getUUID() + " peaksandtalons:paths", SkillsAPI.OPENED_SCREENS.getLast());
        screen.mouseClicked(50, 20, 0);
        assertEquals(dev().getUUID().toString(), SkillsAPI.OPENED_SCREENS.getLast());
    }

    /** TOOLS-6: a party pools its members' points and progress; the solo pools empty. */
    @Test
    void teamPooling() throws Exception {
        HOST.command("/tools give Dev 3");
        HOST.tick(1);
        // Set after the tick so the solo pool holds 3 points and 50 progress when the party forms.
        pool(dev()).progress = 50;
        UUID solo = Tools.owner(dev());
        HOST.command("/ftbteams party create");
        HOST.tick(1);
        assertTrue(Tools.party(dev()));
        assertEquals(3, pool(dev()).points);
        assertEquals(50, pool(dev()).progress);
        // Once the party forms, the solo pool is emptied and its contents move to the party pool.
        assertEquals(0, ToolsData.get(HOST.server).pool(solo).points);
        assertTrue(dev().chatMessages.stream().anyMatch(m -> m.getString().startsWith("Your Tool Points now go into the team pool.")));

        ServerPlayer alice = HOST.login("Alice");
        pool(alice).points = 1;
        pool(alice).progress = 60;
        HOST.input(alice, "/ftbteams party join Dev's Party", System.out);
        HOST.tick(1);
        assertEquals(Tools.owner(dev()), Tools.owner(alice));
        // Alice adds 1 point and 60 progress: 50 + 60 = 110 becomes one more point, so 3 + 1 + 1 =
        // 5 points with 10 progress.
        assertEquals(5, pool(dev()).points);
        assertEquals(10, pool(dev()).progress);
        // Alice leaves and Dev leaves too, so the tests that follow use a solo pool again.
        HOST.input(alice, "/ftbteams party leave", System.out);
        HOST.server.getPlayerList().remove(alice);
        HOST.command("/ftbteams party leave");
    }

    /** TOOLS-7: /tools reset empties the pool. */
    @Test
    void adminReset() {
        HOST.command("/tools give Dev 10");
        PacketDistributor.sendToServer(new ToolsNetwork.Action(ToolsNetwork.BUY, "waystones"));
        HOST.command("/tools reset Dev");
        assertEquals("Reset Dev's Tool pool.", chat());
        assertEquals(0, pool(dev()).points);
        assertTrue(pool(dev()).unlocked.isEmpty());
    }

    /** TOOLS-8: the Skills-screen tab calls ToolsScreen.open, which shows the screen and asks for a sync. */
    @Test
    void skillsTabOpensTools() {
        ToolsScreen.open();
        assertInstanceOf(ToolsScreen.class, HOST.minecraft.screen);
        // Opening the screen sends action code 0 with an empty id.
        assertEquals(new ToolsNetwork.Action(0, ""), lastAction());
    }

    /** TOOLS-9: the quest screen's default zoom 16 becomes 8. */
    @Test
    void questZoom() throws Exception {
        // The field is private and static, so it needs setAccessible and getInt(null).
        var field = QuestZoomMixin.class.getDeclaredField("PT_DEFAULT_ZOOM");
        field.setAccessible(true);
        assertEquals(8, field.getInt(null));
    }
}
