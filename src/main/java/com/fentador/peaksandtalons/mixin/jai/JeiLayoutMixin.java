/*
 * Adjusts JEI's ingredient list layout: once the display area is computed, its top 12 pixels are
 * cut off and the uncropped area's position and width go to JaiClient.header, so the header can
 * sit in that strip.
 */
package com.fentador.peaksandtalons.mixin.jai;

import com.fentador.peaksandtalons.jai.client.JaiClient;

import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.common.util.ImmutableRect2i;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "mezz.jei.gui.overlay.IngredientListOverlayLayout", remap = false)
public abstract class JeiLayoutMixin {

    // Reserves a 12px strip at the top of the ingredient list for the header.
    @Inject(method = "createDisplayArea", at = @At("RETURN"), cancellable = true)
    private static void pat$nameStrip(IGuiProperties guiProperties,
                                      CallbackInfoReturnable<ImmutableRect2i> cir) {
        ImmutableRect2i area = cir.getReturnValue();
        // A null or empty area, or one shorter than 48 pixels, is returned unchanged and header
        // gets all zeros; for example, a height of 40 keeps all 40 rows.
        if (area == null || area.isEmpty() || area.getHeight() < 48) {
            JaiClient.header(0, 0, 0);
            return;
        }
        JaiClient.header(area.getX(), area.getY(), area.getWidth());
        cir.setReturnValue(area.cropTop(12));
    }
}
