// Stand-in for Minecraft's PlayerList: who is online; join/leave/respawn posting NeoForge's player events; ops; per-player advancements.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        broadcastSystemMessage(Component.literal(player.getName().getString() + " joined the game"), false);
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.disconnect();
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /** A new ServerPlayer at the world spawn replaces {@code player}: restoreFrom, PlayerEvent.Clone(wasDeath = !keepInventory), PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory, Entity.RemovalReason reason) {
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player, reason);
        // Always the overworld's shared spawn; Minecraft's uses a set bed or anchor point and its
        // dimension.
        ServerLevel level = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, player.getGameProfile(), player.clientInformation());
        fresh.connection = player.connection;
        fresh.connection.player = fresh;
        fresh.restoreFrom(player, keepInventory);
        fresh.setId(player.getId());
        BlockPos spawn = level.getSharedSpawnPos();
        fresh.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, player, !keepInventory));
        level.addRespawnedPlayer(fresh);
        players.add(fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepInventory));
        return fresh;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) { return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null); }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        PlayerAdvancements kept = advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements(this, player));
        kept.setPlayer(player);
        return kept;
    }

    public void broadcastSystemMessage(Component message, boolean bypassHiddenChat) {
        server.sendSystemMessage(message);
        // bypassHiddenChat is ignored, so every player gets the message, whereas Minecraft skips
        // players whose chat is hidden.
        players.forEach(p -> p.sendSystemMessage(message));
    }

    /**
     * Always level 4; Minecraft's uses the server's operator permission level.
     */
    public void op(GameProfile profile) { ops.put(profile.getId(), 4); }

    public int getOpLevel(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }

    /**
     * Saves nothing, unlike Minecraft, which writes each player's data.
     */
    public void saveAll() {}

    public void removeAll() { new ArrayList<>(players).forEach(p -> p.connection.disconnect(Component.literal("Server closed"))); }
}
