// Stand-in for Minecraft's LocalPlayer: the client's player; game mode from MultiPlayerGameMode, messages routed to the HUD too.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * Reads spectator and creative from minecraft.gameMode, false while it is null, and also shows
 * messages on the HUD: action-bar ones as the overlay, others in chat.
 */
public class LocalPlayer extends Player {
    protected final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel clientLevel, GameProfile profile) {
        super(clientLevel, BlockPos.ZERO, 0.0F, profile);
        this.minecraft = minecraft;
    }

    public void setExperienceValues(float progress, int total, int level) {
        experienceProgress = progress;
        totalExperience = total;
        experienceLevel = level;
    }

    private boolean is(GameType type) { return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode() == type; }
    @Override public boolean isSpectator() { return is(GameType.SPECTATOR); }
    @Override public boolean isCreative() { return is(GameType.CREATIVE); }

    @Override
    public void displayClientMessage(Component chatComponent, boolean actionBar) {
        super.displayClientMessage(chatComponent, actionBar);
        if (actionBar) minecraft.gui.setOverlayMessage(chatComponent, false);
        else minecraft.gui.getChat().addMessage(chatComponent);
    }

    @Override
    public void sendSystemMessage(Component component) {
        super.sendSystemMessage(component);
        minecraft.gui.getChat().addMessage(component);
    }
}
