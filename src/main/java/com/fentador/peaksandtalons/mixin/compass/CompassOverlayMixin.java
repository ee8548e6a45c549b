/*
 * Runs at the head of the overlay's render. The grounded rule is checked once for the local
 * player, then each hand is scanned for a compass aimed at Orduk's Hollow. Only a match cancels
 * the original overlay.
 */
package com.fentador.peaksandtalons.mixin.compass;

import com.chaosthedude.explorerscompass.client.ExplorersCompassOverlay;
import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import com.fentador.peaksandtalons.eagleflight.FlightRules;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the compass overlay with a short notice while a held compass targets
 * Orduk's Hollow and {@link FlightRules#compassGrounded} holds.
 */
@Mixin(value = ExplorersCompassOverlay.class, remap = false)
public abstract class CompassOverlayMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$hide(GuiGraphics guiGraphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        // Without a local player, the overlay renders as usual.
        if (mc.player == null) return;
        if (!FlightRules.compassGrounded(mc.player)) return;

        // Hands are scanned main hand first, and the first matching compass ends the loop, so the
        // notice is drawn at most once even if both hands match.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = mc.player.getItemInHand(hand);
            if (!(stack.getItem() instanceof ExplorersCompassItem compass)) continue;
            if (!FlightRules.isOrdukTarget(compass.getStructureKey(stack))) continue;

            // The notice respects a hidden GUI and open screens, but the cancel below still
            // applies then, so the normal overlay stays hidden too.
            if (!mc.options.hideGui && mc.screen == null) {
                guiGraphics.drawString(mc.font, "The needle spins in the wind. Land to read it.", 5, 5, 0xE0C080);
            }
            ci.cancel();
            return;
        }
    }
}
