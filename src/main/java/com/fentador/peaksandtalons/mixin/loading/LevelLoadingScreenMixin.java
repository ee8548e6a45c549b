/*
 * Changes the world loading screen while OrdukSiteSelector.searching() is true: the progress text
 * becomes a site-search percentage, and two hint lines are drawn below the centre. Both hooks
 * check searching() on each call, so once it turns false the screen shows its usual text with no
 * hints.
 */
package com.fentador.peaksandtalons.mixin.loading;

import com.fentador.peaksandtalons.world.OrdukSiteSelector;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelLoadingScreen.class)
public abstract class LevelLoadingScreenMixin extends Screen {

    /**
     * Needed only because the mixin extends Screen, which gives it access to font, width and
     * height; Mixin never calls it.
     */
    protected LevelLoadingScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "getFormattedProgress", at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$siteProgress(CallbackInfoReturnable<Component> cir) {
        if (OrdukSiteSelector.searching()) {
            // The cast truncates toward zero: a progress of 0.375 gives 37.5, which shows as 37%.
            int percent = (int) (OrdukSiteSelector.searchProgress() * 100.0F);
            cir.setReturnValue(Component.literal("Choosing the site of Orduk's Cave: " + percent + "%"));
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void peaksandtalons$siteHint(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!OrdukSiteSelector.searching()) {
            return;
        }
        guiGraphics.drawCenteredString(this.font, "Placing Orduk's Hollow. This happens once per new world"
                + " and can take a few minutes.", this.width / 2, this.height / 2 + 40, 0xC8C8C8);
        guiGraphics.drawCenteredString(this.font, "Terrain loading starts as soon as the site is chosen.",
                this.width / 2, this.height / 2 + 52, 0x9A9A9A);
    }
}
