/*
 * Swaps every int constant 16 in the FTB Quests screen's constructor and keyPressed for
 * PT_DEFAULT_ZOOM.
 */
package com.fentador.peaksandtalons.mixin.tools;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Pseudo
@Mixin(targets = "dev.ftb.mods.ftbquests.client.gui.quests.QuestScreen", remap = false)
public abstract class QuestZoomMixin {

    private static final int PT_DEFAULT_ZOOM = 8;

    /**
     * With no ordinal, every 16 in the method is replaced, not only the zoom value; require = 0
     * means nothing fails if none is found.
     */
    @ModifyConstant(method = "<init>", constant = @Constant(intValue = 16), require = 0)
    private int pt$startZoom(int original) {
        return PT_DEFAULT_ZOOM;
    }

    @ModifyConstant(method = "keyPressed", constant = @Constant(intValue = 16), require = 0)
    private int pt$resetZoom(int original) {
        return PT_DEFAULT_ZOOM;
    }
}
