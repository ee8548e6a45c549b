package com.fentador.peaksandtalons.mixin.compass;

import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import com.fentador.peaksandtalons.eagleflight.FlightRules;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Spins the Explorer's Compass needle when it targets Orduk's Hollow and
 * {@link FlightRules#compassGrounded} holds for the holder.
 */
@Mixin(targets = "com.chaosthedude.explorerscompass.client.ExplorersCompassClient$1", remap = false)
public abstract class CompassNeedleMixin {
    @Inject(method = "getAngle", at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$spin(ClientLevel level, Entity entity, ItemStack stack,
            CallbackInfoReturnable<Double> cir) {
        // Holders that are not players, including a null entity, keep the normal needle.
        if (!(entity instanceof Player player)) return;
        if (!(stack.getItem() instanceof ExplorersCompassItem compass)) return;
        if (!FlightRules.isOrdukTarget(compass.getStructureKey(stack))) return;
        // Leave the needle alone when it is not this rule's to spin.
        if (!FlightRules.compassGrounded(player)) return;

        // Keep turning without settling, with a wobble so it never looks steady.
        long time = level.getGameTime();
        // Turns 0.37 rad per tick, about 7.4 rad per second at 20 ticks per second. The sine adds
        // up to ±2 rad of wobble over a period of about 57 ticks (2π / 0.11).
        double spin = time * 0.37 + Math.sin(time * 0.11) * 2.0;
        // Reduces the angle by whole turns so a large tick count stays within one rotation.
        cir.setReturnValue(spin % (Math.PI * 2));
    }
}
