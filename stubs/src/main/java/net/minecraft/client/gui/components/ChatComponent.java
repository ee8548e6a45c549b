// Stand-in for Minecraft's ChatComponent: the chat log; addMessage records what the player would read.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    public final List<Component> messages = new ArrayList<>();

    /**
     * Only recorded, never displayed.
     */
    public void addMessage(Component chatComponent) { messages.add(chatComponent); }
}
