// Stand-in for NeoForge's PacketDistributor: encodes each payload into a real buffer, decodes it, records it in SENT and runs the other side's handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    /** One sent payload (as decoded on arrival): toClient, and the server-side player it went to or came from. */
    public record Sent(boolean toClient, ServerPlayer player, CustomPacketPayload payload) {
    }

    /** Every payload sent, in order. */
    public static final List<Sent> SENT = Collections.synchronizedList(new ArrayList<>());

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = null;
        if (server != null) {
            Player local = localPlayer();
            sender = local != null ? server.getPlayerList().getPlayer(local.getUUID()) : null;
            if (sender == null && !server.getPlayerList().getPlayers().isEmpty()) sender = server.getPlayerList().getPlayers().get(0);
        }
        for (CustomPacketPayload p : all(payload, payloads)) deliver(p, sender, false);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (CustomPacketPayload p : all(payload, payloads)) deliver(p, player, true);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) sendToPlayer(player, payload, payloads);
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : trackers(entity, false)) sendToPlayer(player, payload, payloads);
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : trackers(entity, true)) sendToPlayer(player, payload, payloads);
    }

    /** Every player in the entity's level tracks it here (contract 4: StartTracking is posted for all of them). */
    private static Set<ServerPlayer> trackers(Entity entity, boolean self) {
        if (!(entity.level() instanceof ServerLevel level)) throw new IllegalStateException("Cannot send clientbound payloads on the client");
        Set<ServerPlayer> out = new LinkedHashSet<>();
        if (self && entity instanceof ServerPlayer sp) out.add(sp);
        for (ServerPlayer player : level.players()) if (player != entity) out.add(player);
        return out;
    }

    private static List<CustomPacketPayload> all(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        List<CustomPacketPayload> list = new ArrayList<>();
        list.add(payload);
        Collections.addAll(list, payloads);
        return list;
    }

    private static Player localPlayer() {
        return FMLEnvironment.dist == Dist.CLIENT && Minecraft.getInstance() != null ? Minecraft.getInstance().player : null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload sent, ServerPlayer serverPlayer, boolean toClient) {
        var reg = (NetworkRegistry.PayloadRegistration<T>) NetworkRegistry.PAYLOADS.get(sent.type().id());
        if (reg == null || (toClient ? !reg.toClient() : !reg.toServer())) {
            throw new UnsupportedOperationException("Payload " + sent.type().id() + " is not registered to go " + (toClient ? "to the client" : "to the server"));
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Player local = localPlayer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server != null ? server.registryAccess()
                : serverPlayer != null ? serverPlayer.registryAccess() : local.registryAccess());
        reg.codec().encode(buf, (T) sent);
        T payload = reg.codec().decode(buf);
        buf.release();
        SENT.add(new Sent(toClient, serverPlayer, payload));
        Player receiver = toClient ? local : serverPlayer;
        if (receiver == null || (toClient && !receiver.getUUID().equals(serverPlayer.getUUID()))) return;
        reg.handler().handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public void reply(CustomPacketPayload answer) {
                if (toClient) sendToServer(answer);
                else sendToPlayer(serverPlayer, answer);
            }
        });
    }
}
