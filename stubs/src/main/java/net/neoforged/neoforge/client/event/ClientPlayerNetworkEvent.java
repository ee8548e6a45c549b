// Stand-in for NeoForge's ClientPlayerNetworkEvent: LoggingIn/LoggingOut posted by Minecraft.login()/disconnect() (no Connection here).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /**
     * Both arguments are dropped here, so unlike NeoForge's event there is no getPlayer or
     * getMultiPlayerGameMode.
     */
    protected ClientPlayerNetworkEvent(MultiPlayerGameMode multiPlayerGameMode, LocalPlayer player) {}

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(MultiPlayerGameMode controller, LocalPlayer player) { super(controller, player); }
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(MultiPlayerGameMode controller, LocalPlayer player) { super(controller, player); }
    }
}
