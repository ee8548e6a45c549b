/*
 * Wires JAI into server game events. On login, respawn or a dimension change it resends the
 * companion state without opening a prompt. Each player's inventory is checked about once a second
 * for the logs advancement until it is granted. It also registers /jai rename, which either
 * reopens the rename prompt or renames directly, and both forms need JAI to be awake.
 */
package com.fentador.peaksandtalons.jai;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server-game wiring for JAI: keeping the client in sync, the /jai command,
 * and the log-gathering achievement.
 */
@EventBusSubscriber(modid = "peaksandtalons")
public final class JaiEvents {

    /** Logs the player must carry at once for the jai/logs advancement. */
    public static final int LOGS_NEEDED = 50;

    private JaiEvents() {
    }

    // ---------------------------------------------------------------- client sync

    /** Joining, respawning, changing dimension: the client state must be re-painted. */
    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // prompt is false here, so rejoining only refreshes the client state and never opens the
        // rename screen.
        if (event.getEntity() instanceof ServerPlayer player) Jai.sync(player, false);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Jai.sync(player, false);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) Jai.sync(player, false);
    }

    // -------------------------------------------------------- achievement tracking

    /** Count logs in the inventory once a second until the advancement is granted. */
    @SubscribeEvent
    public static void tick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only ticks where tickCount % 20 equals 7 pass, which is one tick in twenty. done also
        // returns true when the advancement does not exist, so the scan is then skipped for good.
        if (player.tickCount % 20 != 7 || Jai.done(player, "jai/logs")) return;
        int count = 0;
        Inventory inv = player.getInventory();
        // Log counts are summed across every slot, so stacks of 32 and 18 together reach 50.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.is(ItemTags.LOGS)) count += stack.getCount();
        }
        // award grants every remaining criterion, after which done turns true and later ticks skip
        // the scan.
        if (count >= LOGS_NEEDED) Jai.award(player, "jai/logs");
    }

    // ---------------------------------------------------------------- /jai

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Registers /jai rename alone, which reopens the prompt, and /jai rename <name>, which
        // renames directly.
        event.getDispatcher().register(Commands.literal("jai")
                // No name: put the prompt up again — rename at will.
                .then(Commands.literal("rename").executes(ctx -> {
                    // A source that is not a player, such as the console, throws here and the
                    // command fails.
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    if (!Jai.awake(player)) {
                        ctx.getSource().sendFailure(Component.literal(
                                "JAI is still asleep. Read an Ancient Scroll "
                                        + "to wake it."));
                        return 0;
                    }
                    // prompt is true, so the client is asked to open the rename prompt while the
                    // stored name stays the same.
                    Jai.sync(player, true);
                    return 1;
                }).then(Commands.argument("name", StringArgumentType.greedyString()).executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    if (!Jai.awake(player)) {
                        ctx.getSource().sendFailure(Component.literal(
                                "JAI is still asleep. Read an Ancient Scroll to wake it."));
                        return 0;
                    }
                    // rename cleans the text, stores it, syncs the client and posts a
                    // confirmation. Blank or fully stripped input falls back to the default name.
                    Jai.rename(player, StringArgumentType.getString(ctx, "name"));
                    return 1;
                })))
        );
    }
}
