/*
 * Turns on the whole whale deck only when both Create and Whaleborne are loaded. Each mod-bus
 * handler checks active() and then hands off, so with either mod missing nothing is registered or
 * loaded. Registry and payload events register content and the network. Common setup loads the
 * geometry config and then adds the game-bus handlers. The nested Client class adds renderers and
 * visuals on the client side only.
 */
package com.fentador.peaksandtalons.compat.whaledeck;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = WhaleDeck.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class WhaleDeckBootstrap {

    /**
     * Stays null until the first active() call, which caches the mod-list check for all later
     * calls.
     */
    private static Boolean active;

    private WhaleDeckBootstrap() {
    }

    public static boolean active() {
        if (active == null) {
            // Both mod ids must be loaded; one alone leaves the feature off.
            active = ModList.get().isLoaded("create") && ModList.get().isLoaded("whaleborne");
        }
        return active;
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (active()) {
            WhaleDeck.register(event);
        }
    }

    @SubscribeEvent
    public static void payloads(RegisterPayloadHandlersEvent event) {
        if (active()) {
            WhaleDeckNet.register(event);
        }
    }

    @SubscribeEvent
    public static void commonSetup(FMLCommonSetupEvent event) {
        if (!active()) {
            return;
        }
        // Load the config, then register the game-bus handlers.
        DeckGeometry.load();
        // Registering a Class subscribes its static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(WhaleDeckManager.class);
        NeoForge.EVENT_BUS.register(WhaleDeckUpperDeck.class);
        // Client hooks are registered on the client only.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            NeoForge.EVENT_BUS.register(WhaleDeckClientHooks.class);
        }
    }

    // Client-only registration of renderers and visuals.
    @EventBusSubscriber(modid = WhaleDeck.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Client {

        private Client() {
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            if (active()) {
                // Without the two mods there is no deck entity type, so no renderer is registered.
                WhaleDeckClientSetup.renderers(event);
            }
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            if (active()) {
                // Client setup can run in parallel with other mods. enqueueWork defers the visual
                // setup to the main thread.
                event.enqueueWork(WhaleDeckClientSetup::visuals);
            }
        }
    }
}
