// Stand-in for Minecraft's Tooltip: a message, wrapped to 170 px lines when shown.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) { return new Tooltip(message); }
}
