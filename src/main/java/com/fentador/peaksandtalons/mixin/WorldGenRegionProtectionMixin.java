package com.fentador.peaksandtalons.mixin;

import com.fentador.peaksandtalons.world.OrdukSiteSelector;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps foreign features out of Orduk's protected area.
 *
 * <p>A {@link WorldGenRegion} is the write window handed to features as they place blocks,
 * so guarding {@code setBlock} there refuses any write into a protected position made while
 * a foreign feature is generating.
 */
@Mixin(WorldGenRegion.class)
public abstract class WorldGenRegionProtectionMixin {
    /**
     * The region's label for the feature being placed, passed to foreignFeature as a Supplier.
     */
    @Shadow private Supplier<String> currentlyGenerating;

    /** Looked up once per region, on the first {@code setBlock}; {@code null} until then. */
    @Unique private OrdukSiteSelector.Guard peaksandtalons$guard;

    @Inject(method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("HEAD"), cancellable = true)
    private void peaksandtalons$keepOrduksBuildClear(BlockPos pos, BlockState state, int flags,
                                                     int recursion, CallbackInfoReturnable<Boolean> cir) {
        // Looked up lazily and cached for this region's lifetime, so later writes skip the lookup.
        if (peaksandtalons$guard == null) {
            peaksandtalons$guard = OrdukSiteSelector.guardFor((WorldGenRegion) (Object) this);
        }
        // Regions with no guard return before any position or feature check.
        if (peaksandtalons$guard == OrdukSiteSelector.Guard.NONE) return;
        // Refuses only when both hold: the position is protected and a foreign feature is
        // generating. Orduk's own features still write there. Returning false reports the block as
        // not placed.
        if (peaksandtalons$guard.protects(pos) && OrdukSiteSelector.foreignFeature(currentlyGenerating)) {
            cir.setReturnValue(false);
        }
    }
}
