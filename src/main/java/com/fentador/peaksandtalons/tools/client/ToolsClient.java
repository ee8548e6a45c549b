package com.fentador.peaksandtalons.tools.client;

import com.fentador.peaksandtalons.tools.ToolMods;
import com.fentador.peaksandtalons.tools.Tools;
import com.fentador.peaksandtalons.tools.ToolsClientHook;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Client glue: labels locked items in tooltips, caches the creative state each tick, and installs
 * the {@link ToolsClientHook} handler that opens the tools screen.
 */
@EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT)
public final class ToolsClient {
    private ToolsClient() {
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        // Label anything whose mod is still locked.
        Player player = event.getEntity();
        // The event can carry no player, and then there are no locks to check.
        if (player == null) {
            return;
        }
        ItemStack stack = event.getItemStack();
        if (!Tools.lockedItem(player, stack)) {
            return;
        }
        // A namespace not listed in ToolMods gives null, so the text falls back to "this mod".
        ToolMods.Mod mod = ToolMods.byNamespace(Tools.ns(stack));
        event.getToolTip().add(Component
                .literal("Locked: unlock " + (mod == null ? "this mod" : mod.name()) + " in Skills, Tools tab")
                .withStyle(ChatFormatting.RED));
    }

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        // Cache the creative state once per client tick.
        LocalPlayer lp = Minecraft.getInstance().player;
        // With no player loaded this is false.
        Tools.ClientState.creativeView = lp != null && lp.isCreative();
    }

    @EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void install(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // This client-only mod-bus event fires during loading, so the handler is in place
            // before any sync can arrive.
            ToolsClientHook.install(b -> {
                Minecraft mc = Minecraft.getInstance();
                // Don't reopen when the tools screen is already showing.
                if (b && !(mc.screen instanceof ToolsScreen)) {
                    mc.setScreen(new ToolsScreen());
                }
            });
        }
    }
}
