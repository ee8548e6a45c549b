/*
 * Hides JEI's ingredient list overlay while JaiClient.locked() is true, and otherwise draws the
 * JaiClient header over it. The isListDisplayed hook makes the overlay report itself as hidden,
 * and each drawing hook cancels its method at the start, so neither the list, its tooltips nor its
 * foreground extras are drawn. The header is drawn after drawForeground returns, gated on
 * isListDisplayed.
 */
package com.fentador.peaksandtalons.mixin.jai;

import com.fentador.peaksandtalons.jai.client.JaiClient;

import mezz.jei.gui.overlay.IngredientListOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = IngredientListOverlay.class, remap = false)
public abstract class JeiListOverlayMixin {

    /**
     * Calls through to JEI's own method, which passes through pat$hidden below, so it reads false
     * whenever the lock is on.
     */
    @Shadow
    public abstract boolean isListDisplayed();

    @Inject(method = "isListDisplayed", at = @At("HEAD"), cancellable = true)
    private void pat$hidden(CallbackInfoReturnable<Boolean> cir) {
        if (JaiClient.locked()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "drawScreen", at = @At("HEAD"), cancellable = true)
    private void pat$drawScreen(Minecraft minecraft, GuiGraphics guiGraphics, int mouseX, int mouseY,
                                float partialTicks, CallbackInfo ci) {
        if (JaiClient.locked()) {
            ci.cancel();
        }
    }

    @Inject(method = "drawForeground", at = @At("HEAD"), cancellable = true)
    private void pat$drawForeground(Minecraft minecraft, GuiGraphics guiGraphics, int mouseX, int mouseY,
                                    float partialTicks, CallbackInfo ci) {
        if (JaiClient.locked()) {
            ci.cancel();
        }
    }

    @Inject(method = "drawForeground", at = @At("RETURN"))
    private void pat$name(Minecraft minecraft, GuiGraphics guiGraphics, int mouseX, int mouseY,
                          float partialTicks, CallbackInfo ci) {
        // Checked so the header appears only with a visible list; while locked, pat$hidden forces
        // this to false, so no header is drawn.
        if (isListDisplayed()) {
            JaiClient.drawHeader(guiGraphics);
        }
    }

    @Inject(method = "drawTooltips", at = @At("HEAD"), cancellable = true)
    private void pat$drawTooltips(Minecraft minecraft, GuiGraphics guiGraphics, int mouseX, int mouseY,
                                  CallbackInfo ci) {
        if (JaiClient.locked()) {
            ci.cancel();
        }
    }

    /**
     * As with the other HEAD cancels, the method returns before any of JEI's own code in it runs.
     */
    @Inject(method = "drawOnForeground", at = @At("HEAD"), cancellable = true)
    private void pat$drawOnForeground(GuiGraphics guiGraphics, int mouseX, int mouseY, CallbackInfo ci) {
        if (JaiClient.locked()) {
            ci.cancel();
        }
    }
}
