package com.fentador.peaksandtalons.mixin;

import com.fentador.peaksandtalons.eagleflight.EagleFlight;
import com.fentador.peaksandtalons.entity.EagleEntity;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While a player controls an eagle in rider flight, whether their dismount
 * request is granted is decided by {@link EagleFlight#consumeDismount}.
 */
@Mixin(Player.class)
public abstract class EagleDismountMixin {
    @Inject(method = "wantsToStopRiding", at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$eagleDismount(CallbackInfoReturnable<Boolean> cir) {
        Player self = (Player) (Object) this;
        // Only while the player controls an eagle in rider flight. consumeDismount's answer then
        // replaces the vanilla one. In every other case vanilla decides.
        if (self.getControlledVehicle() instanceof EagleEntity eagle && eagle.riderFlight()) {
            cir.setReturnValue(EagleFlight.consumeDismount(self));
        }
    }
}
