// Stand-in for NeoForge's PacketDistributor: encodes each payload into a real buffer, decodes it, records it in SENT and runs the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    public record Sent(boolean toClient, ServerPlayer player, CustomPacketPayload payload) {
    }

    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> players = server == null ? List.of() : server.getPlayerList().getPlayers();
        Player local = localPlayer();
        // The sender is the server player sharing the local player's UUID, else the first online
        // player, else null.
        ServerPlayer sender = players.stream().filter(p -> local != null && p.getUUID().equals(local.getUUID())).findFirst()
                .orElse(players.isEmpty() ? null : players.get(0));
        Stream.concat(Stream.of(payload), Stream.of(payloads)).forEach(p -> deliver(p, sender, false));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Stream.concat(Stream.of(payload), Stream.of(payloads)).forEach(p -> deliver(p, player, true));
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Sends to every player in the entity's level but the entity itself, not only to its
        // trackers as in NeoForge.
        for (ServerPlayer p : ((ServerLevel) entity.level()).players()) if (p != entity) sendToPlayer(p, payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (entity instanceof ServerPlayer self) sendToPlayer(self, payload, payloads);
        sendToPlayersTrackingEntity(entity, payload, payloads);
    }

    private static Player localPlayer() {
        return FMLEnvironment.dist == Dist.CLIENT && Minecraft.getInstance() != null ? Minecraft.getInstance().player : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload sent, ServerPlayer serverPlayer, boolean toClient) {
        var reg = (NetworkRegistry.PayloadRegistration<T>) NetworkRegistry.PAYLOADS.get(sent.type().id());
        if (reg == null || (toClient ? !reg.toClient() : !reg.toServer())) {
            throw new UnsupportedOperationException("Payload " + sent.type().id() + " cannot go " + (toClient ? "to the client" : "to the server"));
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Player local = localPlayer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                server != null ? server.registryAccess() : (serverPlayer != null ? serverPlayer : local).registryAccess());
        reg.codec().encode(buf, (T) sent);
        T payload = reg.codec().decode(buf);
        SENT.add(new Sent(toClient, serverPlayer, payload));
        Player receiver = toClient ? local : serverPlayer;
        // Unlike NeoForge, the handler runs at once on this thread; a client-bound payload reaches
        // it only when the local player has the addressee's UUID.
        if (receiver != null && (!toClient || receiver.getUUID().equals(serverPlayer.getUUID()))) reg.handler().handle(payload, () -> receiver);
    }
}
