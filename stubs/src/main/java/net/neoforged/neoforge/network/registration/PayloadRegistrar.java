// Stand-in for NeoForge's PayloadRegistrar: stores each payload's codec, handler and direction in NetworkRegistry.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /**
     * version is ignored here; NeoForge's registrar uses it in channel negotiation.
     */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return add(new NetworkRegistry.PayloadRegistration<>(type, reader, handler, true, false));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        return add(new NetworkRegistry.PayloadRegistration<>(type, reader, handler, false, true));
    }

    private PayloadRegistrar add(NetworkRegistry.PayloadRegistration<?> r) {
        if (NetworkRegistry.PAYLOADS.putIfAbsent(r.type().id(), r) != null) throw new IllegalStateException("Duplicate payload " + r.type().id());
        return this;
    }

    /**
     * Changes nothing here; in NeoForge the returned registrar marks its payloads optional.
     */
    public PayloadRegistrar optional() {
        return this;
    }
}
