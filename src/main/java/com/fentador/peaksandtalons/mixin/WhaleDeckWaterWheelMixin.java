package com.fentador.peaksandtalons.mixin;

import com.fentador.peaksandtalons.compat.whaledeck.WhaleDeckWheels;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A waterwheel docked on a whale's deck always gets a flow score of 1 instead
 * of the one Create would work out from the surrounding water.
 */
@Mixin(value = WaterWheelBlockEntity.class, remap = false)
public abstract class WhaleDeckWaterWheelMixin {
    @Inject(method = "determineAndApplyFlowScore", at = @At("HEAD"), cancellable = true, remap = false)
    private void peaksandtalons$whaleCurrent(CallbackInfo ci) {
        WaterWheelBlockEntity self = (WaterWheelBlockEntity) (Object) this;
        // A wheel that is not docked falls through to Create's normal flow calculation.
        if (!WhaleDeckWheels.isDockedWheel(self.getLevel(), self.getBlockPos())) return;

        // Updates only on change, so repeated calls do not push the same score again.
        if (self.flowScore != 1) {
            self.setFlowScoreAndUpdate(1);
        }
        // Cancelling stops Create's scoring from overwriting the fixed score.
        ci.cancel();
    }
}
