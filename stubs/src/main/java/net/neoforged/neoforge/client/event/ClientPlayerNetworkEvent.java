// Stand-in for NeoForge's ClientPlayerNetworkEvent: LoggingIn/LoggingOut posted by Minecraft.login()/disconnect() (no Connection here).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    private final MultiPlayerGameMode multiPlayerGameMode;
    private final LocalPlayer player;

    protected ClientPlayerNetworkEvent(MultiPlayerGameMode multiPlayerGameMode, LocalPlayer player) {
        this.multiPlayerGameMode = multiPlayerGameMode;
        this.player = player;
    }

    public MultiPlayerGameMode getMultiPlayerGameMode() {
        return multiPlayerGameMode;
    }

    public LocalPlayer getPlayer() {
        return player;
    }

    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(MultiPlayerGameMode controller, LocalPlayer player) {
            super(controller, player);
        }
    }

    public static class LoggingOut extends ClientPlayerNetworkEvent {
        /** Either argument may be null (logging out before a player existed). */
        public LoggingOut(MultiPlayerGameMode controller, LocalPlayer player) {
            super(controller, player);
        }
    }
}
