/*
 * On client setup, installs a callback in GreeterClientHook that opens a CoachScreen for the id it
 * receives, replacing whatever screen is open at the time.
 */
package com.fentador.peaksandtalons.greeter.client;

import com.fentador.peaksandtalons.greeter.GreeterClientHook;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/** Opens the coach's dialogue when the server asks for it. */
@EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GreeterClient {
    private GreeterClient() {
    }

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        GreeterClientHook.install(id -> Minecraft.getInstance().setScreen(new CoachScreen(id)));
    }
}
