// Stand-in for Minecraft's net.minecraft.client.gui.Gui: the in-game HUD; records chat (ChatComponent) and action-bar overlay messages.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    /** Action-bar messages in order; the last one is on screen. */
    public final List<Component> overlayMessages = new ArrayList<>();

    public ChatComponent getChat() { return chat; }
    /**
     * animateColor is ignored here.
     */
    public void setOverlayMessage(Component component, boolean animateColor) { overlayMessages.add(component); }
}
