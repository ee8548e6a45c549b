/*
 * Blocks the use of items, blocks, entities and menus from listed mod namespaces until the
 * player's pool has unlocked that mod. It also turns advancements, past quests and submitted XP
 * into progress and points, spends points on unlocks, and merges pools when a player joins a team.
 * Every gate funnels into isLocked, which reads the client's mirrored unlock set on the client and
 * the saved pool on the server. Any change to a pool is saved with setDirty and then pushed to
 * each online member through sync, and syncGates where unlocks changed. Optional team, quest and
 * mining integrations are probed by class name and wrapped in catch-all handlers so their absence
 * or failure never stops play.
 */
package com.fentador.peaksandtalons.tools;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Locks the mods listed in {@link ToolMods} until they are bought with Tool Points.
 * Points come from advancements, FTB quests and submitted XP, and are pooled per
 * FTB team when FTB Teams is present, else per player.
 */
@EventBusSubscriber(modid = "peaksandtalons")
public final class Tools {
    /**
     * Used only for warnings when an optional integration call throws; the feature is then skipped
     * and the game carries on.
     */
    static final Logger LOG = LoggerFactory.getLogger("peaksandtalons/tools");
    // Per-player marker for the one-time retro scan of already earned advancements,
    // kept under the player's PlayerPersisted data.
    private static final String RETRO = "pt_tools_counted";

    /**
     * Every member is static and is reached through event subscription or direct static calls, so
     * no instance is ever made.
     */
    private Tools() {
    }

    /** Client-side mirror of this player's Tool state and team. */
    public static final class ClientState {
        /**
         * Each field is replaced whole by whoever applies a sync, and volatile lets render or
         * input threads see the newest value without locking.
         */
        public static volatile int points;
        public static volatile int progress;
        public static volatile boolean party;
        public static volatile String team = "";
        /**
         * Starts as an immutable empty set, so updates must assign a new set; until the first
         * sync, every listed mod reads as locked on the client.
         */
        public static volatile Set<String> unlocked = Set.of();
        public static volatile boolean synced;
        public static volatile boolean creativeView;
    }

    // --- Soft-dependency gates (classes resolved lazily). ---

    private static Boolean teams;
    /**
     * Boxed so that null means "not probed yet"; each gate probes once on first use and then
     * returns the cached answer for the rest of the run.
     */
    private static Boolean quests;
    private static Boolean ultimine;

    /**
     * The false argument loads the class without initialising it, so probing runs no static code;
     * any Throwable, including linkage errors, counts as absent.
     */
    private static boolean has(String className) {
        try {
            Class.forName(className, false, Tools.class.getClassLoader());
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    static boolean teams() {
        if (teams == null) {
            teams = has("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
        }
        return teams;
    }

    static boolean quests() {
        if (quests == null) {
            quests = has("dev.ftb.mods.ftbquests.quest.ServerQuestFile");
        }
        return quests;
    }

    static boolean ultimine() {
        if (ultimine == null) {
            ultimine = has("dev.ftb.mods.ftbultimine.RestrictionHandlerRegistry");
        }
        return ultimine;
    }

    /** Pool owner for this player: from FTB Teams when present, else the player's own UUID. */
    public static UUID owner(ServerPlayer player) {
        // If the team lookup throws, the player's own UUID is used for that call, so progress
        // lands in a solo pool rather than being lost.
        if (teams()) {
            try {
                return FtbCompat.owner(player);
            } catch (Throwable e) {
                LOG.warn("Tools: FTB team lookup failed", e);
            }
        }
        return player.getUUID();
    }

    /**
     * No teams integration or a failing lookup both count as "not in a party", which feeds the
     * unlock price and the party hint.
     */
    public static boolean party(ServerPlayer player) {
        if (!teams()) {
            return false;
        }
        try {
            return FtbCompat.party(player);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The owner is resolved on every call, so after a team change the same player maps to a
     * different pool with no cached link to update.
     */
    static ToolsData.Pool pool(ServerPlayer player) {
        return ToolsData.get(player.server).pool(owner(player));
    }

    // --- Gating. Client checks use the synced set; server re-checks from live data. ---

    public static boolean isLocked(Player player, String namespace) {
        // Null, creative and spectator players are never gated, and namespaces absent from
        // ToolMods are never locked.
        if (player == null || player.isCreative() || player.isSpectator()) {
            return false;
        }
        ToolMods.Mod mod = ToolMods.byNamespace(namespace);
        if (mod == null) {
            return false;
        }
        // The client cannot read saved data, so it trusts the mirrored set; the server repeats the
        // check against the live pool before acting.
        if (player.level().isClientSide) {
            return !ClientState.unlocked.contains(mod.id());
        }
        // On the server, only a ServerPlayer can be locked; any other Player instance passes.
        return player instanceof ServerPlayer sp && !pool(sp).unlocked.contains(mod.id());
    }

    /** Registry namespace of a stack's item, or empty for an empty stack. */
    public static String ns(ItemStack stack) {
        return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).getNamespace();
    }

    static String ns(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace();
    }

    public static boolean lockedItem(Player player, ItemStack stack) {
        return !stack.isEmpty() && isLocked(player, ns(stack));
    }

    /**
     * Breaking is blocked only for a locked mod's blocks that carry a block entity, or for any
     * block from the two named namespaces. For example, a locked mod's plain decorative block can
     * still be mined, while its machine cannot.
     */
    static boolean protectedBlock(Player player, BlockState state, boolean hasBlockEntity) {
        String mod = ns(state);
        return isLocked(player, mod)
                && (hasBlockEntity || mod.equals("waystones") || mod.equals("productivebees"));
    }

    /**
     * Game time of each player's last "Locked" message; cleared on logout.
     */
    private static final Map<UUID, Long> lastDeny = new HashMap<>();

    static void deny(ServerPlayer player, ToolMods.Mod mod) {
        if (mod == null) {
            return;
        }
        // Throttles to one message per 30 game ticks. A deny at tick 1000 is shown, one at 1020 is
        // silent, and one at 1030 is shown again; the action is still cancelled every time.
        long now = player.serverLevel().getGameTime();
        Long last = lastDeny.get(player.getUUID());
        if (last != null && now - last < 30) {
            return;
        }
        lastDeny.put(player.getUUID(), now);
        player.displayClientMessage(Component.literal("Locked: " + mod.name()
                        + ". Unlock it in Skills, Tools tab.")
                .withStyle(ChatFormatting.RED), true);
    }

    /**
     * Client-side calls send nothing, and a namespace with no ToolMods entry gives a null mod,
     * which the other overload ignores.
     */
    private static void deny(Player player, String namespace) {
        if (player instanceof ServerPlayer sp) {
            deny(sp, ToolMods.byNamespace(namespace));
        }
    }

    // One handler per interaction surface; all share the same lock check.

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void rightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // HIGHEST priority lets the cancel land before normal-priority handlers react to the
        // click.
        Player player = event.getEntity();
        String fromBlock = ns(event.getLevel().getBlockState(event.getPos()));
        String fromItem = ns(event.getItemStack());
        // The block namespace is checked first, so when both block and held item are locked, the
        // message names the block's mod.
        String hit = isLocked(player, fromBlock) ? fromBlock
                : isLocked(player, fromItem) ? fromItem : null;
        if (hit != null) {
            // Unlike breaking, any right-click on a locked mod's block is refused, block entity or
            // not; FAIL also stops the vanilla use that would follow.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            deny(player, hit);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void rightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (lockedItem(event.getEntity(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            deny(event.getEntity(), ns(event.getItemStack()));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void leftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Left-clicks are stopped only on protected blocks, the same rule the break handler uses,
        // so ordinary blocks of a locked mod still respond.
        BlockState state = event.getLevel().getBlockState(event.getPos());
        if (protectedBlock(event.getEntity(), state,
                event.getLevel().getBlockEntity(event.getPos()) != null)) {
            event.setCanceled(true);
            deny(event.getEntity(), ns(state));
        }
    }

    /**
     * Checks run in order: held item, then the entity's own mod, then sneaking on a villager while
     * "easy_villagers" is locked. The first match sends one message and returns true.
     */
    private static boolean lockedEntityUse(Player player, Entity entity, ItemStack stack) {
        if (lockedItem(player, stack)) {
            deny(player, ns(stack));
            return true;
        }
        String mod = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getNamespace();
        if (isLocked(player, mod)) {
            deny(player, mod);
            return true;
        }
        if (entity instanceof AbstractVillager && player.isShiftKeyDown()
                && isLocked(player, "easy_villagers")) {
            deny(player, "easy_villagers");
            return true;
        }
        return false;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void entityInteract(PlayerInteractEvent.EntityInteract event) {
        // Both entity interaction events are cancelled with the same test, so neither path reaches
        // the target when the other is blocked.
        if (lockedEntityUse(event.getEntity(), event.getTarget(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void entityInteractAt(PlayerInteractEvent.EntityInteractSpecific event) {
        if (lockedEntityUse(event.getEntity(), event.getTarget(), event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void place(BlockEvent.EntityPlaceEvent event) {
        // Placements by non-player entities are not checked.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (isLocked(player, ns(event.getPlacedBlock()))) {
            event.setCanceled(true);
            deny(player, ns(event.getPlacedBlock()));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void breakBlock(BlockEvent.BreakEvent event) {
        // Uses the state passed in the event, so the namespace is the block being broken, even if
        // the world changes during the event.
        if (protectedBlock(event.getPlayer(), event.getState(),
                event.getLevel().getBlockEntity(event.getPos()) != null)) {
            event.setCanceled(true);
            deny(event.getPlayer(), ns(event.getState()));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void breakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // With no position given, the block counts as having no block entity, so only the
        // namespace rule can protect it.
        boolean hasEntity = event.getPosition()
                .map(pos -> player.level().getBlockEntity(pos) != null).orElse(false);
        // Holding a locked item sets mining speed to zero on every block, not only modded ones; no
        // message is sent because this event can fire every tick.
        if (lockedItem(player, player.getMainHandItem())
                || protectedBlock(player, event.getState(), hasEntity)) {
            event.setNewSpeed(0f);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void attack(AttackEntityEvent event) {
        // Only the main hand is checked when attacking.
        if (lockedItem(event.getEntity(), event.getEntity().getMainHandItem())) {
            event.setCanceled(true);
            deny(event.getEntity(), ns(event.getEntity().getMainHandItem()));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void useItem(LivingEntityUseItemEvent.Start event) {
        // Covers held-use actions such as eating or drawing, for any Player, including uses that
        // start without a click event.
        if (event.getEntity() instanceof Player player && lockedItem(player, event.getItem())) {
            event.setCanceled(true);
            deny(player, ns(event.getItem()));
        }
    }

    /**
     * Runs at default priority after the menu has opened, so it closes the container instead of
     * cancelling the open.
     */
    @SubscribeEvent
    public static void openMenu(PlayerContainerEvent.Open event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        String mod;
        try {
            ResourceLocation id = BuiltInRegistries.MENU.getKey(event.getContainer().getType());
            if (id == null) {
                return;
            }
            mod = id.getNamespace();
        } catch (UnsupportedOperationException e) {
            return; // menu without a menu type
        }
        // The namespace is the menu type's, so vanilla menus opened on a modded block are not
        // caught here.
        if (isLocked(player, mod)) {
            player.closeContainer();
            deny(player, mod);
        }
    }

    // --- Progress accrual. ---

    public static void addProgress(MinecraftServer server, UUID owner, int hundredths) {
        // Zero-value inputs such as recipe advancements return early, so no sync or message is
        // sent for them.
        if (hundredths <= 0) {
            return;
        }
        ToolsData data = ToolsData.get(server);
        ToolsData.Pool pool = data.pool(owner);
        // Leftover progress carries over. For example, at 100 per point, 90 plus 250 gives 340, so
        // three points are added and 40 progress remains.
        pool.progress += hundredths;
        int got = 0;
        while (pool.progress >= ToolMods.PROGRESS_PER_POINT) { // 100 progress = 1 point
            pool.progress -= ToolMods.PROGRESS_PER_POINT;
            pool.points++;
            got++;
        }
        // Marks the saved data for writing; without it, the change would be lost on the next save.
        data.setDirty();
        // Every online member is synced even when no point was earned, so each client's progress
        // bar stays current.
        for (ServerPlayer member : members(server, owner)) {
            sync(member, false);
            if (got > 0) {
                member.displayClientMessage(Component.literal("+" + got + " Tool Point"
                                + (got == 1 ? "" : "s") + " (Skills, Tools tab)")
                        .withStyle(ChatFormatting.GOLD), true);
            }
        }
    }

    /** Online members whose party (or solo self) is this pool owner. */
    static List<ServerPlayer> members(MinecraftServer server, UUID owner) {
        // Resolves owner() once per online player, so it costs one team lookup per player on each
        // call.
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer candidate : server.getPlayerList().getPlayers()) {
            if (owner.equals(owner(candidate))) {
                out.add(candidate);
            }
        }
        return out;
    }

    /** Progress for an advancement: challenge 25, any other with a display 10.
     *  Recipe unlocks, advancements without a display and our own tools/
     *  advancements count 0. */
    static int advancementValue(AdvancementHolder advancement) {
        // The "recipes/" prefix is tested in every namespace. Our own tools/ advancements are
        // worth 0, so syncGates granting them never feeds progress back through advancement().
        ResourceLocation id = advancement.id();
        if (id.getPath().startsWith("recipes/")
                || (id.getNamespace().equals("peaksandtalons")
                && id.getPath().startsWith("tools/"))) {
            return 0;
        }
        Optional<DisplayInfo> display = advancement.value().display();
        if (display.isEmpty()) {
            return 0;
        }
        return display.get().getType() == AdvancementType.CHALLENGE ? ToolMods.CHALLENGE : ToolMods.ADVANCEMENT;
    }

    @SubscribeEvent
    public static void advancement(AdvancementEvent.AdvancementEarnEvent event) {
        // Credits the pool the player belongs to at the moment of earning.
        if (event.getEntity() instanceof ServerPlayer player) {
            addProgress(player.server, owner(player), advancementValue(event.getAdvancement()));
        }
    }

    /** Trades XP for Tool progress, 1 progress per 4 XP: either all XP, or one
     *  level's worth. */
    static void submitXp(ServerPlayer player, boolean droplet) {
        // Non-droplet mode takes one level's width. At level 5 with an empty bar, total is 55 and
        // take is 55 minus 40, which is 15. That gives a score of 3 (at 4 XP each), and 55 minus
        // 12, which is 43, is returned.
        int total = totalXp(player);
        int take = droplet ? total
                : player.experienceLevel > 0
                ? xpAtLevel(player.experienceLevel) - xpAtLevel(player.experienceLevel - 1)
                : total; // below level 1: take everything
        // Integer division drops the remainder, and it stays with the player through the give-back
        // below.
        int score = take / ToolMods.XP_PER_PROGRESS;
        if (score <= 0) {
            player.displayClientMessage(Component.literal("Not enough XP to submit.")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        int left = total - score * ToolMods.XP_PER_PROGRESS; // the rest is given back
        // Zeroing the level fields before giveExperiencePoints makes it rebuild level and bar from
        // the leftover alone. The 43 XP from the example ends at level 4 with 3 XP into the bar.
        player.experienceLevel = 0;
        player.experienceProgress = 0f;
        player.totalExperience = 0;
        player.giveExperiencePoints(left);
        addProgress(player.server, owner(player), score);
        player.displayClientMessage(Component.literal("Submitted XP: +" + score + " Tool progress")
                .withStyle(ChatFormatting.GREEN), true);
    }

    /**
     * Cumulative XP needed to reach a level, using three quadratic ranges. Level 16 gives 256 plus
     * 96, which is 352; level 17 gives 722.5 minus 688.5 plus 360, which is 394. The int cast
     * drops any half.
     */
    static int xpAtLevel(int level) {
        if (level <= 16) {
            return level * level + 6 * level;
        }
        if (level <= 31) {
            return (int) (2.5d * level * level - 40.5d * level + 360);
        }
        return (int) (4.5d * level * level - 162.5d * level + 2220);
    }

    /**
     * Adds the partly filled bar. At level 5 with progress 0.5, the next level needs 17, so
     * round(8.5) gives 9 and the total is 64.
     */
    static int totalXp(Player player) {
        return xpAtLevel(player.experienceLevel)
                + Math.round(player.experienceProgress * player.getXpNeededForNextLevel());
    }

    // --- Spending. ---

    static void buy(ServerPlayer player, String id) {
        // Unknown ids and mods already unlocked return with no message.
        ToolMods.Mod mod = ToolMods.byId(id);
        if (mod == null) {
            return;
        }
        ToolsData data = ToolsData.get(player.server);
        UUID owner = owner(player);
        ToolsData.Pool pool = data.pool(owner);
        if (pool.unlocked.contains(id)) {
            return;
        }
        // The price depends on what this pool has already unlocked and on the party flag, so the
        // same mod can cost different amounts at different times.
        int cost = ToolMods.cost(mod, pool.unlocked, party(player));
        if (pool.points < cost) {
            player.displayClientMessage(Component.literal("Not enough Tool Points for "
                            + mod.name() + " (" + cost + " needed).")
                    .withStyle(ChatFormatting.RED), true);
            // Re-syncing on failure corrects a client that showed a stale point count.
            sync(player, false);
            return;
        }
        // Points are taken and the unlock is recorded in the same step on the server thread, so a
        // pool cannot spend the same points twice.
        pool.points -= cost;
        pool.unlocked.add(id);
        data.setDirty();
        // Each online member gets the advancement grant and a fresh sync; the buyer reads "You"
        // and everyone else reads the buyer's name.
        for (ServerPlayer member : members(player.server, owner)) {
            syncGates(member);
            sync(member, false);
            member.sendSystemMessage(Component.literal((member == player ? "You"
                            : player.getName().getString()) + " unlocked " + mod.name()
                    + " for " + cost + " Tool Point" + (cost == 1 ? "" : "s") + ".")
                    .withStyle(ChatFormatting.GOLD));
        }
        // Passing null as the player makes the sound audible to the buyer too; it plays only at
        // the buyer's position.
        player.serverLevel().playSound(null, player.blockPosition(),
                SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.6f, 1.4f);
    }

    // --- Team pooling. ---

    /** Moves the old pool's points and progress into the new owner's pool and merges
     *  unlocks; members are synced on a later server task. */
    static void joinedTeam(ServerPlayer player, UUID from, UUID to) {
        // Unlocks are unioned into the new pool, but the old pool keeps its own unlock set; only
        // its points and progress are zeroed.
        if (from.equals(to)) {
            return;
        }
        ToolsData data = ToolsData.get(player.server);
        ToolsData.Pool fromPool = data.pool(from);
        ToolsData.Pool toPool = data.pool(to);
        // Example: a target with 2 points and 70 progress takes 1 point and 50 progress, giving 3
        // points and 120, which the loop turns into 4 points and 20.
        toPool.points += fromPool.points;
        toPool.progress += fromPool.progress;
        toPool.unlocked.addAll(fromPool.unlocked);
        while (toPool.progress >= ToolMods.PROGRESS_PER_POINT) { // turn full bars into points
            toPool.progress -= ToolMods.PROGRESS_PER_POINT;
            toPool.points++;
        }
        fromPool.points = 0;
        fromPool.progress = 0;
        data.setDirty();
        // Deferred so the member list and syncs run after the current call returns; members are
        // found by the new owner id.
        player.server.execute(() -> {
            for (ServerPlayer member : members(player.server, to)) {
                syncGates(member);
                sync(member, false);
            }
            player.sendSystemMessage(Component.literal("Your Tool Points now go into the team pool. Price increases count double for a team.")
                    .withStyle(ChatFormatting.GOLD));
        });
    }

    /**
     * No points move on leaving; the player simply sees whatever pool owner() returns when the
     * deferred sync runs.
     */
    static void leftTeam(ServerPlayer player) {
        player.server.execute(() -> {
            syncGates(player);
            sync(player, false);
        });
    }

    // --- Advancement grants + state sync. ---

    /** Awards the tools/ advancement of every unlocked mod and revokes those of the rest. */
    static void syncGates(ServerPlayer player) {
        // The manager is looked up by a per-mod id, so mods with no matching tools/ advancement
        // are skipped.
        ToolsData.Pool pool = pool(player);
        ServerAdvancementManager manager = player.server.getAdvancements();
        for (ToolMods.Mod mod : ToolMods.ALL) {
            AdvancementHolder holder = manager.get(ResourceLocation.fromNamespaceAndPath(
                    "peaksandtalons", "tools/" + mod.id()));
            if (holder == null) {
                continue;
            }
            AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
            boolean want = pool.unlocked.contains(mod.id());
            // Granting each remaining criterion completes the advancement, whatever criteria it
            // defines.
            if (want && !progress.isDone()) {
                for (String criterion : progress.getRemainingCriteria()) {
                    player.getAdvancements().award(holder, criterion);
                }
            }
            // Revoking every completed criterion clears partial progress too, so a locked mod's
            // advancement ends fully reset.
            if (!want && progress.hasProgress()) {
                for (String criterion : progress.getCompletedCriteria()) {
                    player.getAdvancements().revoke(holder, criterion);
                }
            }
        }
    }

    /**
     * The team name stays empty when the teams integration is absent or throws. openScreen is true
     * only from the /tools command.
     */
    public static void sync(ServerPlayer player, boolean openScreen) {
        ToolsData.Pool pool = pool(player);
        String team = "";
        if (teams()) {
            try {
                team = FtbCompat.teamName(player);
            } catch (Throwable ignored) {
            }
        }
        // Unlock ids are sent as one comma-joined string, so the receiving side has to split it on
        // commas.
        PacketDistributor.sendToPlayer(player, new ToolsNetwork.Sync(pool.points,
                pool.progress, party(player), team,
                String.join(",", pool.unlocked), openScreen));
    }

    // --- Retro scan + lifecycle. ---

    private static final Set<UUID> hinted = new HashSet<>();

    /**
     * On login, credits one-time backlogs, re-applies advancement gates, pushes state and may send
     * party hints.
     */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.server;

        // Retro scan: count every advancement already earned, once per player.
        CompoundTag pp = player.getPersistentData().getCompound("PlayerPersisted");
        // getCompound hands back a detached empty tag when the key is absent, so it is attached
        // here; otherwise the flag written below would not persist.
        if (!player.getPersistentData().contains("PlayerPersisted")) {
            player.getPersistentData().put("PlayerPersisted", pp);
        }
        // The flag is stored per player, not per pool, so joining another team later does not
        // repeat the scan. The whole backlog goes to the pool owning the player at this login.
        if (!pp.getBoolean(RETRO)) {
            pp.putBoolean(RETRO, true);
            int backlog = 0;
            for (AdvancementHolder advancement : server.getAdvancements().getAllAdvancements()) {
                if (player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                    backlog += advancementValue(advancement);
                }
            }
            addProgress(server, owner(player), backlog);
        }
        ToolsData data = ToolsData.get(server);
        ToolsData.Pool pool = pool(player);
        // This flag is per pool and is saved before the lookup, so a team counts past quests once,
        // and a lookup that throws is not retried.
        if (!pool.questsCounted && quests()) {
            pool.questsCounted = true;
            data.setDirty();
            try {
                addProgress(server, owner(player), FtbCompat.pastQuestProgress(owner(player)));
            } catch (Throwable e) {
                LOG.warn("Tools: past quests not counted", e);
            }
        }

        // The gates are applied before sending state, so the advancement screen and the synced
        // unlock set agree on arrival.
        syncGates(player);
        sync(player, false);
        hintTeams(server);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Clearing both per-session maps lets the party hint show again next session and keeps the
        // maps from growing with past players.
        hinted.remove(event.getEntity().getUUID());
        lastDeny.remove(event.getEntity().getUUID());
    }

    /** Party hint: sent once per session to each player without a party, when 2+ players are online. */
    static void hintTeams(MinecraftServer server) {
        // hinted.add returns false for a player already hinted this session, so each player gets
        // at most one hint. Players in a party are not recorded, so they can still be hinted after
        // leaving it.
        if (!teams() || server.getPlayerCount() < 2) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!party(player) && hinted.add(player.getUUID())) {
                try {
                    player.sendSystemMessage(FtbCompat.partyHint());
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        // Runs once a second, on ticks where tickCount modulo 20 equals 7. Creative players leave
        // early; spectators pass through, but isLocked never locks them.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || player.tickCount % 20 != 7 || player.isCreative()) {
            return;
        }
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack worn = player.getItemBySlot(slot);
            if (lockedItem(player, worn)) {
                // Clearing the slot before re-adding the stack keeps the item from existing in two
                // places.
                player.setItemSlot(slot, ItemStack.EMPTY);
                deny(player, ns(worn)); // before the inventory takes the stack and empties it
                // When the inventory cannot take it all, the unplaced remainder is dropped at the
                // player.
                if (!player.getInventory().add(worn)) {
                    player.drop(worn, false);
                }
            }
        }
    }

    @SubscribeEvent
    public static void starting(ServerStartingEvent event) {
        // Each hook is tried on its own, so one failing integration is logged without stopping the
        // others.
        if (quests()) {
            try {
                FtbCompat.hookQuests();
            } catch (Throwable e) {
                LOG.warn("Tools: FTB Quests hook failed", e);
            }
        }
        if (teams()) {
            try {
                FtbCompat.hookTeams();
            } catch (Throwable e) {
                LOG.warn("Tools: FTB Teams hook failed", e);
            }
        }
        if (ultimine()) {
            try {
                FtbCompat.hookUltimine();
            } catch (Throwable e) {
                LOG.warn("Tools: FTB Ultimine hook failed", e);
            }
        }
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Plain /tools has no permission check and reopens the screen through a sync. Sources that
        // are not players fail in getPlayerOrException.
        event.getDispatcher().register(Commands.literal("tools")
                .executes(ctx -> {
                    sync(ctx.getSource().getPlayerOrException(), true);
                    return 1;
                })
                .then(Commands.literal("give").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("points", IntegerArgumentType.integer(1, 1000))
                                        .executes(ctx -> {
                                            ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                            int points = IntegerArgumentType.getInteger(ctx, "points");
                                            // Points are converted to progress so addProgress
                                            // handles carry, syncing and messages. For example, 3
                                            // points becomes 300 progress, which adds 3 points.
                                            addProgress(target.server, owner(target), points * ToolMods.PROGRESS_PER_POINT);
                                            ctx.getSource().sendSuccess(() -> Component.literal(
                                                    "Gave " + points + " Tool Points to "
                                                            + target.getName().getString() + "'s pool."), true);
                                            return 1;
                                        }))))
                .then(Commands.literal("reset").requires(s -> s.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
                                    // Resets the target's whole pool, so every member of a team
                                    // loses its unlocks. The per-player scan flag and the per-pool
                                    // quest flag are left set, so old credit is not paid again.
                                    ToolsData data = ToolsData.get(target.server);
                                    ToolsData.Pool pool = data.pool(owner(target));
                                    pool.points = 0;
                                    pool.progress = 0;
                                    // Members are re-synced afterward, so their tools/
                                    // advancements are revoked and their clients see the locks at
                                    // once.
                                    pool.unlocked.clear();
                                    data.setDirty();
                                    for (ServerPlayer member : members(target.server, owner(target))) {
                                        syncGates(member);
                                        sync(member, false);
                                    }
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "Reset " + target.getName().getString() + "'s Tool pool."), true);
                                    return 1;
                                }))));
    }
}
