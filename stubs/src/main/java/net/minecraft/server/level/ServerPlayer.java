// Stand-in for Minecraft's ServerPlayer: a player on the server with game mode, advancements, connection, command source and its experience bar sent to its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    public ServerGamePacketListenerImpl connection;
    private final PlayerAdvancements advancements;
    private final ClientInformation clientInformation;
    private boolean disconnected;
    private int lastSentExp = -1;

    /** Stands at the level's shared spawn with a connection already; join with server.getPlayerList().placeNewPlayer(player). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        super(level, level.getSharedSpawnPos(), 0.0F, gameProfile);
        this.server = server;
        this.clientInformation = clientInformation;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(server, this);
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
    }

    /** Vanilla's ClientboundSetExperiencePacket: a changed experience bar reaches this player's client. */
    @Override
    public void tick() {
        super.tick();
        if (totalExperience == lastSentExp) return;
        lastSentExp = totalExperience;
        // Unlike Minecraft, which sends a set-experience packet over the connection, this stub
        // writes the values straight onto the client's local player, and only when it runs on the
        // client and that player has this UUID; on a dedicated server, no client is updated.
        net.minecraft.client.Minecraft mc = FMLEnvironment.dist == Dist.CLIENT ? net.minecraft.client.Minecraft.getInstance() : null;
        if (mc != null && mc.player != null && mc.player.getUUID().equals(getUUID())) mc.player.setExperienceValues(experienceProgress, totalExperience, experienceLevel);
    }

    @Override
    public void giveExperienceLevels(int levels) {
        super.giveExperienceLevels(levels);
        lastSentExp = -1;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    @Override
    public MinecraftServer getServer() { return server; }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public ClientInformation clientInformation() { return clientInformation; }

    @Override
    public boolean isSpectator() { return gameMode != null && gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode != null && gameMode.isCreative(); }

    public boolean setGameMode(GameType type) {
        if (!gameMode.changeGameModeForPlayer(type)) return false;
        if (type == GameType.SPECTATOR) stopRiding();
        return true;
    }

    /**
     * The level argument is ignored, so the player only moves within its current level, whereas
     * Minecraft moves it into the given level.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        stopRiding();
        moveTo(x, y, z, yRot, xRot);
    }

    public boolean hasDisconnected() { return disconnected; }

    public void disconnect() { disconnected = true; }

    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        gameMode.changeGameModeForPlayer(that.gameMode.getGameModeForPlayer());
        if (keepEverything || level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            getInventory().replaceWith(that.getInventory());
            experienceLevel = that.experienceLevel;
            totalExperience = that.totalExperience;
            experienceProgress = that.experienceProgress;
        }
        if (that.getPersistentData().contains("PlayerPersisted")) {
            getPersistentData().put("PlayerPersisted", that.getPersistentData().getCompound("PlayerPersisted").copy());
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), serverLevel(),
                server.getProfilePermissions(getGameProfile()), getName().getString(), getDisplayName(), server, this);
    }

    /**
     * Always true in this stub; Minecraft's follows the sendCommandFeedback game rule.
     */
    @Override
    public boolean acceptsSuccess() { return true; }

    @Override
    public boolean acceptsFailure() { return true; }

    @Override
    public boolean shouldInformAdmins() { return true; }
}
