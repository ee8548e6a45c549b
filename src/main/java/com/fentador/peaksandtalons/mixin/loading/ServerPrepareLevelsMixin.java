/*
 * Calls OrdukSiteSelector.decideBeforeSpawn at the start of MinecraftServer.prepareLevels, so the
 * site is decided before the server prepares its spawn area.
 */
package com.fentador.peaksandtalons.mixin.loading;

import com.fentador.peaksandtalons.world.OrdukSiteSelector;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.progress.ChunkProgressListener;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class ServerPrepareLevelsMixin {

    @Inject(method = "prepareLevels", at = @At("HEAD"))
    private void peaksandtalons$chooseOrdukSite(ChunkProgressListener progressListener, CallbackInfo ci) {
        // Every Throwable is caught and logged as a warning, so a failure here never stops level
        // preparation.
        try {
            // The double cast compiles because the mixin class is not a MinecraftServer at compile
            // time; Mixin merges it into one at runtime.
            OrdukSiteSelector.decideBeforeSpawn((MinecraftServer) (Object) this);
        } catch (Throwable t) {
            LoggerFactory.getLogger("PeaksAndTalons/OrdukSite")
                    .warn("Early Orduk site decision skipped; deciding after start-up instead", t);
        }
    }
}
