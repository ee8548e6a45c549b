package com.fentador.peaksandtalons.mixin;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Makes {@code ClientEventHandler.init()} safe to call from any thread: a call
 * made off the client thread is cancelled and rescheduled onto the client thread
 * through {@link Minecraft#execute}.
 */
@Pseudo
@Mixin(targets = "net.satisfy.farm_and_charm.client.event.ClientEventHandler", remap = false)
public abstract class FarmAndCharmClientEventsMixin {
    @Shadow
    public static void init() {
        // This body never runs. The shadow stands for the target's own init.
        throw new AssertionError("Mixin shadow");
    }

    /**
     * require = 1 makes loading fail if this injection cannot be applied.
     */
    @Inject(method = "init", at = @At("HEAD"), cancellable = true, require = 1)
    private static void peaksandtalons$registerOnClientThread(CallbackInfo ci) {
        Minecraft client = Minecraft.getInstance();
        if (client.isSameThread()) {
            return;
        }

        // The rescheduled call re-enters this injector on the client thread, where isSameThread
        // passes and the original body runs, so there is no loop.
        client.execute(FarmAndCharmClientEventsMixin::init);
        ci.cancel();
    }
}
