package com.fentador.peaksandtalons.mixin;

import com.fentador.peaksandtalons.client.MenuPanorama;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.PanoramaRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws the menu background from {@link MenuPanorama} in place of the stock panorama when it has something to show. */
@Mixin(PanoramaRenderer.class)
public abstract class PanoramaRendererMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$menuBackground(GuiGraphics g, int width, int height, float fade, float partialTick, CallbackInfo ci) {
        // Cancels the stock render only when MenuPanorama drew something; otherwise the vanilla
        // panorama runs.
        if (MenuPanorama.render(g, width, height, fade, partialTick)) {
            ci.cancel();
        }
    }
}
