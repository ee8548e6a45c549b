// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; knows the registered payload channels and can disconnect.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public ServerPlayer player;
    public Component disconnectReason;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /**
     * True for any registered payload; NeoForge asks whether this client negotiated the channel.
     */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return NetworkRegistry.PAYLOADS.containsKey(type.id()); }

    public void disconnect(Component reason) {
        if (disconnectReason != null) return;
        disconnectReason = reason;
        server.getPlayerList().remove(player);
    }
}
