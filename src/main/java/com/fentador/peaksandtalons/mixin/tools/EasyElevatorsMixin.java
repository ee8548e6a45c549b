/*
 * Stops the EasyElevators jump and crouch handlers for any player that Tools.isLocked reports as
 * locked under the "easyelevators" key, by cancelling each handler at its start. @Pseudo and
 * require = 0 let the game load without errors when that mod, or either method, is absent.
 */
package com.fentador.peaksandtalons.mixin.tools;

import com.fentador.peaksandtalons.tools.Tools;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.natamus.easyelevators_common_neoforge.events.ElevatorEvents", remap = false)
public abstract class EasyElevatorsMixin {

    @Inject(method = "onJump", at = @At("HEAD"), cancellable = true, require = 0)
    private static void pt$lockedJump(Level world, Player player, CallbackInfo ci) {
        // Cancelling at HEAD means none of the handler's code runs for this player on this event.
        if (Tools.isLocked(player, "easyelevators")) {
            ci.cancel();
        }
    }

    @Inject(method = "onCrouch", at = @At("HEAD"), cancellable = true, require = 0)
    private static void pt$lockedCrouch(Level world, Player player, CallbackInfo ci) {
        if (Tools.isLocked(player, "easyelevators")) {
            ci.cancel();
        }
    }
}
