/*
 * Hooks both search entry points of the Explorer's Compass at their head. The initial search is
 * judged by its marker and structure list, and the follow-up search only by the key stored on the
 * stack. Both refusals go through one helper, so the player sees the same notice either way.
 */
package com.fentador.peaksandtalons.mixin.compass;

import com.chaosthedude.explorerscompass.items.ExplorersCompassItem;
import com.fentador.peaksandtalons.eagleflight.FlightRules;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Refuses an Explorer's Compass search for Orduk's Hollow while
 * {@link FlightRules#compassGrounded} holds, telling the player why.
 * Searches for any other target are left untouched.
 */
@Mixin(value = ExplorersCompassItem.class, remap = false)
public abstract class CompassSearchMixin {
    @Inject(method = "searchForStructure", at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$groundedSearch(Level level, Player player, ResourceLocation marker,
            List<ResourceLocation> structures, BlockPos fallback, ItemStack stack, boolean stronghold,
            CallbackInfo ci) {
        // The Orduk check runs first, so compassGrounded is consulted only for searches that
        // involve Orduk's Hollow.
        if (FlightRules.anyOrdukTarget(marker, structures) && FlightRules.compassGrounded(player)) {
            peaksandtalons$refuse(player);
            ci.cancel();
        }
    }

    @Inject(method = "searchForNextStructure", at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$groundedNext(ServerLevel level, Player player, BlockPos pos,
            ItemStack stack, CallbackInfo ci) {
        // No structure list is passed here, so only the key already stored on the compass stack
        // decides whether Orduk's Hollow is the target.
        if (FlightRules.anyOrdukTarget(((ExplorersCompassItem) (Object) this).getStructureKey(stack), null)
                && FlightRules.compassGrounded(player)) {
            peaksandtalons$refuse(player);
            ci.cancel();
        }
    }

    /**
     * The true flag shows the message on the action bar rather than in chat, so repeated refusals
     * do not fill the chat log.
     */
    private static void peaksandtalons$refuse(Player player) {
        player.displayClientMessage(Component.literal("The needle spins wildly in the rush of flight. Land, or take a ship's helm, to search for Orduk's Hollow.")
                .withStyle(ChatFormatting.GOLD), true);
    }
}
