/*
 * Holds the client's view of the JAI companion, which is whether it is awake and what it is named,
 * and draws its title in a header bar. Server updates reach sync through the hook installed during
 * pack-finder registration. Sync stores both values and can open the naming screen, and logging
 * out resets them to asleep and "JAI". Screens call header to record where the bar sits before
 * calling drawHeader, which draws nothing until bounds exist or while locked() holds. The same
 * registration also adds a built-in client resource pack at the top position.
 */
package com.fentador.peaksandtalons.jai.client;

import com.fentador.peaksandtalons.jai.Jai;
import com.fentador.peaksandtalons.jai.JaiClientHook;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;

public final class JaiClient {
    private JaiClient() {}

    // Client-side copy of the companion state, set by the server through sync.
    private static volatile boolean awake;
    private static volatile String name = "JAI";

    /** True while JAI has not yet been awakened for this player. */
    public static boolean locked() {
        // With no local player, as at the title screen, this returns false, so nothing counts as
        // locked.
        LocalPlayer player = Minecraft.getInstance().player;
        // Creative and spectator players are never locked.
        return player != null && !player.isCreative()
                && !player.isSpectator()
                && !awake;
    }

    /** What the player named the companion; {@code JAI} until they rename it. */
    public static String name() {
        return name;
    }

    static void sync(boolean awake, String name, boolean openScreen) {
        JaiClient.awake = awake;
        // The cleaned form is stored, and that same cleaned value seeds the naming screen's text
        // box.
        JaiClient.name = Jai.clean(name);
        if (openScreen) Minecraft.getInstance().setScreen(new JaiNameScreen(JaiClient.name));
    }

    // --- the header -------------------------------------------------------------

    /** Header bar height. */
    public static final int HEADER = 12;

    // Header bounds, stored by header(...) and used by drawHeader.
    private static int headerX, headerY, headerW;
    private static boolean headerSet;

    /**
     * Until the first call, drawHeader draws nothing; later calls simply replace the bounds.
     */
    public static void header(int x, int y, int w) {
        headerX = x;
        headerY = y;
        headerW = w;
        headerSet = true;
    }

    /** The displayed name: "JAI" gives way to its full form. */
    public static String title() {
        // Only the exact default name is expanded; any other name, including one that differs only
        // in case, is shown as is.
        return "JAI".equals(name) ? "Just Artificial Intelligence" : name;
    }

    public static void drawHeader(GuiGraphics g) {
        if (!headerSet || headerW <= 0 || locked()) return;
        Font font = Minecraft.getInstance().font;
        Component text = Component.literal(title()).withStyle(ChatFormatting.GOLD);
        int tw = font.width(text);
        // Fit rather than clip, and never up-scale.
        float scale = Math.min(1f, (float) (headerW - 4) / Math.max(1, tw));
        PoseStack pose = g.pose();
        pose.pushPose();
        // Translating to the bar's centre before scaling makes the text shrink about that centre,
        // and a z of 200 lifts it in front of things drawn at lower depth.
        pose.translate(headerX + headerW / 2f, headerY + HEADER / 2f + 0.5f, 200);
        pose.scale(scale, scale, 1f);
        // Offsets of half the unscaled width and line height centre the string on the translated
        // point.
        g.drawString(font, text, -tw / 2, -font.lineHeight / 2, 0xFFFFFF, true);
        pose.popPose();
    }

    // --- registration & logout ---------------------------------------------------

    @EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModEvents {
        @SubscribeEvent
        public static void packs(AddPackFindersEvent e) {
            // Registering sync here lets server updates reach this class once mod loading gathers
            // pack finders.
            JaiClientHook.install(JaiClient::sync);
            e.addPackFinders(
                    ResourceLocation.fromNamespaceAndPath("peaksandtalons", "resourcepacks/jai"),
                    PackType.CLIENT_RESOURCES,
                    Component.literal("JAI: Just Artificial Intelligence"),
                    PackSource.BUILT_IN, true, Pack.Position.TOP);
        }
    }

    @EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT)
    public static final class GameEvents {
        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut e) {
            // Clearing both values on logout keeps one server's companion state from carrying into
            // the next world joined.
            awake = false;
            name = "JAI";
        }
    }
}
