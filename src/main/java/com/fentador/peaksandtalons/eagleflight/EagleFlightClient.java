package com.fentador.peaksandtalons.eagleflight;

import com.fentador.peaksandtalons.entity.EagleEntity;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client half of eagle flight: the windburst key, double-tap sneak to dismount, and the pulled-back
 * camera while riding an eagle.
 */
public final class EagleFlightClient {

    /** Bound to R by default. */
    public static final KeyMapping WINDBURST = new KeyMapping(
            "key.peaksandtalons.windburst", KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM,
            82, "key.categories.peaksandtalons");

    /**
     * Client game time at which the next burst is allowed. It starts at 0, so the first burst is
     * ready at once.
     */
    private static long windburstReadyAt;
    /** Whether the windburst-ready action-bar cue has fired for the current recharge. */
    private static boolean announcedReady = true;
    /**
     * Wall-clock ms of the last shift release. Null means no first tap is pending.
     */
    private static Long lastUnshift;
    private static boolean wasShiftDown;
    /** Smoothed extra camera distance while riding, so mounting pulls back rather than snapping. */
    private static float cameraIncrease;

    @EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModEvents {
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent event) {
            event.register(WINDBURST);
        }

        private ModEvents() {
        }
    }

    @EventBusSubscriber(modid = "peaksandtalons", value = Dist.CLIENT)
    public static final class GameEvents {
        @SubscribeEvent
        public static void tick(ClientTickEvent.Post event) {
            clientTick();
        }

        @SubscribeEvent
        public static void camera(CalculateDetachedCameraDistanceEvent event) {
            ridingCamera(event);
        }

        private GameEvents() {
        }
    }

    static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (mc.level == null || player == null) return;
        long now = mc.level.getGameTime();

        // Null unless the player controls an eagle that is in rider flight. All riding input below
        // depends on this.
        EagleEntity eagle = player.getControlledVehicle() instanceof EagleEntity e && e.riderFlight() ? e : null;

        // Recharge cue: one line when the cooldown ends.
        if (eagle != null && !announcedReady && now >= windburstReadyAt) {
            announcedReady = true;
            player.displayClientMessage(Component.literal("Windburst ready")
                    .withStyle(ChatFormatting.AQUA), true);
        }

        if (mc.screen != null) {
            return;
        }

        // --- Riding input: double-tap shift dismounts; windburst bursts along the look line ---
        if (eagle == null) {
            // Drain latched clicks so nothing fires the instant the next eagle is mounted.
            while (WINDBURST.consumeClick()) {
            }
            while (mc.options.keyShift.consumeClick()) {
            }
            wasShiftDown = false;
            lastUnshift = null;
            return;
        }

        // Double tap: a press sets wasShiftDown, the release stamps lastUnshift, and a press
        // within 2000 ms of that release dismounts. For example, release at t and press at t+1500
        // dismounts; press at t+2500 starts a fresh first tap. The ms > lastUnshift check ignores
        // a clock that did not move forward.
        if (mc.options.keyShift.consumeClick()) {
            wasShiftDown = true;
            long ms = System.currentTimeMillis();
            if (lastUnshift != null && ms > lastUnshift && ms < lastUnshift + 2000) {
                PacketDistributor.sendToServer(new EagleFlight.Dismount());
                // Clearing both fields stops a third tap from sending a second dismount.
                lastUnshift = null;
                wasShiftDown = false;
            }
        } else if (wasShiftDown && !mc.options.keyShift.isDown()) {
            lastUnshift = System.currentTimeMillis();
            wasShiftDown = false;
        }

        // All clicks queued this tick are drained. After one accepted burst, any extra clicks hit
        // the recharge branch.
        while (WINDBURST.consumeClick()) {
            if (!eagle.isFlying()) {
                player.displayClientMessage(Component.literal("Windburst only works in flight")
                        .withStyle(ChatFormatting.GRAY), true);
                continue;
            }
            if (now < windburstReadyAt) {
                // Ticks are converted to seconds and rounded up, so 21 ticks left shows "2s".
                int secs = Mth.ceil((windburstReadyAt - now) / 20.0);
                player.displayClientMessage(Component.literal("Windburst recharging: " + secs + "s")
                        .withStyle(ChatFormatting.GRAY), true);
                continue;
            }
            // Apply the impulse locally; the server plays the effects.
            eagle.windburst(player.getLookAngle(), EagleFlight.WINDBURST_IMPULSE);
            // The client waits the full 100 ticks; the server accepts after 95, so small timing
            // differences are not rejected.
            windburstReadyAt = now + EagleFlight.WINDBURST_COOLDOWN_TICKS;
            announcedReady = false;
            PacketDistributor.sendToServer(new EagleFlight.Windburst(player.getLookAngle()));
            player.displayClientMessage(Component.literal("Windburst!")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD), true);
        }
    }

    /**
     * The detached camera drifts further back while riding an eagle. The pull eases out and back in
     * so mounting and dismounting never snap the view.
     */
    static void ridingCamera(CalculateDetachedCameraDistanceEvent event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Uses the root vehicle, so the camera also pulls back when the player rides an eagle as a
        // passenger rather than the controller.
        boolean riding = player != null && player.getRootVehicle() instanceof EagleEntity;
        // While riding, ease slowly out to the full pull; otherwise ease faster back toward zero.
        float rate = riding ? 0.02f : 0.25f;
        float target = riding ? 2.5f : 0.0f;
        // Each call moves a fixed fraction of the remaining gap. From 0 while riding, the first
        // call gives 0.05 and later calls approach 2.5. The easing therefore speeds up with how
        // often the event fires.
        cameraIncrease = Mth.lerp(rate, cameraIncrease, target);
        // A tiny leftover below 0.01 is treated as zero, so the distance is left untouched once
        // the pull has faded.
        if (cameraIncrease > 0.01f) {
            event.setDistance(event.getDistance() + cameraIncrease);
        }
    }

    private EagleFlightClient() {
    }
}
