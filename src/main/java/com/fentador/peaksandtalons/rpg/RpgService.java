/*
 * Links the ledger to game events and the /patrpg command. Every 20 player ticks, discover checks
 * advancement milestones and the troll heart item, credits new ones through earn, and then calls
 * reconcile. reconcile copies the ledger's skill points into the skills category and its action
 * ranks into the ability API, both under the SOURCE key. buy and respec check the player's state,
 * change the saved data, and reconcile at once. shop renders the store as chat rows with clickable
 * buttons that run the same subcommands.
 */
package com.fentador.peaksandtalons.rpg;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.puffish.skillsmod.api.Category;
import net.puffish.skillsmod.api.SkillsAPI;
import net.silvertide.player_abilities.api.Ability;
import net.silvertide.player_abilities.api.AbilityAPI;
import net.silvertide.player_abilities.config.AbilityConfigs;

/** Converts durable world milestones into RPG points and keeps resources synchronized. */
public final class RpgService {
    public static final ResourceLocation CATEGORY = ResourceLocation.parse("peaksandtalons:paths");
    /**
     * Points and ability grants are tagged with this source, so reconcile compares and overwrites
     * only what this code granted.
     */
    public static final ResourceLocation SOURCE = ResourceLocation.parse("peaksandtalons:earned_purchases");

    /**
     * Each key is the milestone name stored in the ledger, earned once any listed advancement is
     * done; "eagle" accepts either of two advancements. "heart" has no entry because discover
     * checks it from the inventory.
     */
    private static final Map<String, List<String>> MILESTONES = Map.of(
        "stone", List.of("minecraft:story/mine_stone"), "iron", List.of("minecraft:story/smelt_iron"),
        "armor", List.of("minecraft:story/obtain_armor"), "diamond", List.of("minecraft:story/mine_diamond"),
        "enchant", List.of("minecraft:story/enchant_item"), "nether", List.of("minecraft:story/enter_the_nether"),
        "eagle", List.of("peaksandtalons:eagle/vengeance_defeated", "peaksandtalons:eagle/tamed"));

    public static void register() {
        NeoForge.EVENT_BUS.addListener(RpgService::commands);
        NeoForge.EVENT_BUS.addListener(RpgService::tick);
        NeoForge.EVENT_BUS.addListener(RpgService::login);
        NeoForge.EVENT_BUS.addListener(RpgService::respawn);
    }

    /**
     * Award sizes are read from config when earned. The ledger rejects repeats, so each milestone
     * pays once per UUID.
     */
    public static boolean earn(ServerPlayer p, String milestone) {
        if (!MILESTONES.containsKey(milestone) && !milestone.equals("heart")) return false;
        RpgSavedData data = RpgSavedData.get(p);
        boolean earned = data.ledger(p.getUUID()).earn(milestone, RpgConfig.SKILL_AWARD.get(), RpgConfig.ABILITY_AWARD.get());
        if (earned) {
            // The ledger change is invisible to SavedData, so it must be flagged here or it is
            // lost on save.
            data.setDirty();
            p.sendSystemMessage(Component.literal("Milestone: " + milestone + " | +" + RpgConfig.SKILL_AWARD.get() + " Skill Points, +" + RpgConfig.ABILITY_AWARD.get() + " Ability Points. /patrpg").withStyle(ChatFormatting.GOLD));
        }
        return earned;
    }

    public static void reconcile(ServerPlayer p) {
        RpgLedger l = RpgSavedData.get(p).ledger(p.getUUID());
        // If the category's SOURCE points differ from the ledger, they are overwritten; nothing
        // happens when the category is absent.
        SkillsAPI.getCategory(CATEGORY).ifPresent(c -> { if (c.getPoints(p, SOURCE) != l.skillPoints) c.setPoints(p, SOURCE, l.skillPoints); });
        Map<Ability, Integer> granted = AbilityAPI.getGrantsBySource(p).getOrDefault(SOURCE, Map.of());
        // Only owned actions are granted. Actions missing from the existing grants count as rank
        // 0, so a mismatch triggers a grant with the full ledger rank.
        l.purchases.forEach((name, rank) -> { RpgAbilities.Action a = RpgAbilities.get(name); if (granted.getOrDefault(a, 0) != rank) AbilityAPI.grant(p, SOURCE, a, rank); });
    }

    public static void discover(ServerPlayer p) {
        // Spectators get neither discovery nor reconcile.
        if (p.isSpectator()) return;
        MILESTONES.forEach((key, ids) -> {
            // Advancement ids not registered on the server are skipped instead of failing.
            if (ids.stream().anyMatch(id -> { var a = p.server.getAdvancements().get(ResourceLocation.parse(id)); return a != null && p.getAdvancements().getOrStartProgress(a).isDone(); })) earn(p, key);
        });
        Item heart = BuiltInRegistries.ITEM.get(ResourceLocation.parse("peaksandtalons:troll_heart"));
        // Any heart in the inventory qualifies. Repeated scans are harmless because earn returns
        // false after the first time.
        if (p.getInventory().countItem(heart) > 0) earn(p, "heart");
        // Runs on every scan even when nothing new was earned, so grants or points changed
        // elsewhere are pushed back to the ledger's values.
        reconcile(p);
    }

    public static boolean buy(ServerPlayer p, String name) {
        if (!p.isAlive() || p.isSpectator() || !RpgAbilities.ACTIONS.containsKey(name) || !AbilityConfigs.isEnabled(RpgAbilities.get(name))) return false;
        // Discovers first so milestones the tick has not yet picked up are credited before the AP
        // check.
        discover(p); RpgSavedData data = RpgSavedData.get(p); RpgLedger l = data.ledger(p.getUUID());
        // The rank limit is the smaller of 2 and the configured max level. For example, with
        // maxLevel 1, rank 1 is refused here even though the ledger would allow rank 2.
        if (l.purchases.getOrDefault(name, 0) >= Math.min(2, AbilityConfigs.maxLevel(RpgAbilities.get(name)))) return false;
        if (!l.buy(name, RpgConfig.COST.get(), RpgConfig.UPGRADE.get(), RpgConfig.CAP.get(), RpgConfig.SIGNATURE_CAP.get())) return false;
        // Reconciling right away grants the new rank without waiting for the next tick.
        data.setDirty(); reconcile(p); return true;
    }

    public static boolean respec(ServerPlayer p) {
        // Game time and respecAfter are both in ticks.
        RpgSavedData data = RpgSavedData.get(p); long now = p.server.overworld().getGameTime();
        if (!p.isAlive() || p.isSpectator() || now < data.respecAfter(p.getUUID())) return false;
        Optional<Category> category = SkillsAPI.getCategory(CATEGORY); if (category.isEmpty()) return false;
        // Seconds become ticks at 20 per second; for example, RESPEC_SECONDS 300 at tick 1000
        // allows the next respec at tick 7000. Only the category's skills are reset; the ledger's
        // purchases and AP are untouched.
        category.get().resetSkills(p); data.respecAfter(p.getUUID(), now + 20L * RpgConfig.RESPEC_SECONDS.get()); reconcile(p); return true;
    }

    public static void shop(ServerPlayer p) {
        discover(p); RpgLedger l = RpgSavedData.get(p).ledger(p.getUUID());
        Optional<Category> c = SkillsAPI.getCategory(CATEGORY);
        // SP shows the category's points left, not the ledger's skillPoints, and is 0 when the
        // category is missing.
        p.sendSystemMessage(Component.literal("Peaks and Talons | SP " + c.map(v -> v.getPointsLeft(p)).orElse(0) + " | AP " + l.abilityPoints + " | owned " + l.purchases.size() + "/" + RpgConfig.CAP.get() + " (signatures max " + RpgConfig.SIGNATURE_CAP.get() + ")").withStyle(ChatFormatting.GOLD));
        p.sendSystemMessage(button("[Passive tree]", "/patrpg tree").append("  ").append(button("[Respec passives]", "/patrpg respec")));
        for (String name : RpgLedger.ACTIONS) {
            RpgAbilities.Action a = RpgAbilities.get(name); int rank = l.purchases.getOrDefault(name, 0); int price = rank == 0 ? RpgConfig.COST.get() : RpgConfig.UPGRADE.get();
            // Headers go before indexes 0 and 3, which is the signature boundary used by
            // RpgLedger.signature.
            if (name.equals("dash") || name.equals("ignite_strike")) p.sendSystemMessage(Component.literal(name.equals("dash") ? "-- WAYFARER / mobility --" : "-- SIGNATURES / combat --").withStyle(ChatFormatting.DARK_AQUA));
            MutableComponent row = Component.translatable(a.getDescriptionId()).withStyle(rank > 0 ? ChatFormatting.GOLD : ChatFormatting.WHITE).append(" | " + rank + "/2 | " + (rank == 2 ? "complete" : price + " AP "));
            String offer = l.offer(name, RpgConfig.COST.get(), RpgConfig.UPGRADE.get(), RpgConfig.CAP.get(), RpgConfig.SIGNATURE_CAP.get());
            // Config overrides the ledger's verdict. A disabled action, or an enabled one with
            // rank 0 at or above its max level, shows DISABLED. Otherwise a rank at or above the
            // max level shows MAX; for example, maxLevel 1 at rank 1 shows MAX though the ledger
            // says AVAILABLE.
            if (!AbilityConfigs.isEnabled(a) || rank >= AbilityConfigs.maxLevel(a)) offer = !AbilityConfigs.isEnabled(a) || rank == 0 ? "DISABLED" : "MAX";
            // The button only runs the buy command, and buy repeats every check on the server.
            if (offer.equals("AVAILABLE")) row.append(button(rank == 0 ? "[Buy permanently]" : "[Upgrade cooldown]", "/patrpg buy " + name));
            else row.append(Component.literal(" [" + offer + "]").withStyle(ChatFormatting.DARK_GRAY));
            // The hover text uses the action's translation key with ".description" appended.
            row.withStyle(s -> s.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, Component.translatable(a.getDescriptionId() + ".description"))));
            p.sendSystemMessage(row); }
        p.sendSystemMessage(Component.literal("Native controls: Z wheel, X use, C cycle, N ability book (rebind in Controls). Milestones: stone, iron, armor, diamond, enchanting, Nether, Eagle Hunt OR Bond, first Heart. /patrpg milestones"));
    }

    /**
     * RUN_COMMAND makes the clicking player run the command.
     */
    static MutableComponent button(String text, String command) { return Component.literal(text).withStyle(s -> s.withColor(ChatFormatting.AQUA).withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))); }

    public static void commands(RegisterCommandsEvent e) {
        // Bare /patrpg and /patrpg shop both open the shop. getPlayerOrException throws for
        // non-player sources, so the command fails from the console.
        e.getDispatcher().register(Commands.literal("patrpg").executes(c -> { shop(c.getSource().getPlayerOrException()); return 1; })
            .then(Commands.literal("shop").executes(c -> { shop(c.getSource().getPlayerOrException()); return 1; }))
            .then(Commands.literal("tree").executes(c -> { ServerPlayer p = c.getSource().getPlayerOrException(); discover(p); SkillsAPI.getCategory(CATEGORY).ifPresent(v -> v.openScreen(p)); return 1; }))
            .then(Commands.literal("milestones").executes(c -> { ServerPlayer p = c.getSource().getPlayerOrException(); discover(p); p.sendSystemMessage(Component.literal("Earned once per UUID: " + new TreeSet<>(RpgSavedData.get(p).ledger(p.getUUID()).milestones))); return 1; }))
            .then(Commands.literal("respec").executes(c -> { ServerPlayer p = c.getSource().getPlayerOrException(); boolean ok = respec(p); p.sendSystemMessage(Component.literal(ok ? "Passives reset; Ability purchases unchanged." : "Respec unavailable or on cooldown.")); return ok ? 1 : 0; }))
            .then(Commands.literal("buy").then(Commands.argument("action", StringArgumentType.word()).suggests((c,b) -> { RpgLedger.ACTIONS.forEach(b::suggest); return b.buildFuture(); }).executes(c -> { ServerPlayer p = c.getSource().getPlayerOrException(); boolean ok = buy(p, StringArgumentType.getString(c, "action")); p.sendSystemMessage(Component.literal(ok ? "Purchased. Select with the native Ability Wheel." : "Purchase refused: points, rank, disabled action or ownership cap.")); return ok ? 1 : 0; }))));
    }

    /**
     * Uses each player's own tickCount, so scans run about once a second at a different offset for
     * each player.
     */
    static void tick(PlayerTickEvent.Post e) { if (e.getEntity() instanceof ServerPlayer p && p.tickCount % 20 == 0) discover(p); }
    /**
     * Login only reconciles; new milestones wait for the next tick scan.
     */
    static void login(PlayerEvent.PlayerLoggedInEvent e) { if (e.getEntity() instanceof ServerPlayer p) reconcile(p); }
    static void respawn(PlayerEvent.PlayerRespawnEvent e) { if (e.getEntity() instanceof ServerPlayer p) reconcile(p); }
    private RpgService() {}
}
