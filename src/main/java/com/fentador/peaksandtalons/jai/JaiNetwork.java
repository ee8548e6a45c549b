package com.fentador.peaksandtalons.jai;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers JAI's payloads on the mod bus. */
@EventBusSubscriber(modid = "peaksandtalons", bus = EventBusSubscriber.Bus.MOD)
public final class JaiNetwork {

    private JaiNetwork() {
    }

    @SubscribeEvent
    public static void payloads(RegisterPayloadHandlersEvent event) {
        // optional() marks these payloads as not required on the other side, so peers without them
        // can still connect.
        PayloadRegistrar registrar = event.registrar("jai1").optional();

        // Server -> client: hand JAI's state to the client UI.
        registrar.playToClient(Jai.Sync.TYPE, Jai.Sync.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> JaiClientHook.sync(payload.unlocked(), payload.name(), payload.prompt())));

        // Client -> server: the new name, applied only once JAI is awake.
        registrar.playToServer(Jai.Rename.TYPE, Jai.Rename.CODEC, (payload, ctx) ->
                ctx.enqueueWork(() -> {
                    // Awake state is checked again on the server, so a rename packet sent before
                    // awakening changes nothing.
                    if (ctx.player() instanceof ServerPlayer player && Jai.awake(player)) {
                        Jai.rename(player, payload.name());
                    }
                }));
    }
}
