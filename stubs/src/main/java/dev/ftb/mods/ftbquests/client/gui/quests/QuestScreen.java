// Stand-in for FTB Quests' quest screen: the zoom starts at 16 and any key resets it to 16.
package dev.ftb.mods.ftbquests.client.gui.quests;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class QuestScreen extends Screen {
    public int zoom;

    public QuestScreen() {
        super(Component.literal("Quests"));
        zoom = 16;
    }

    /**
     * Skips Screen.keyPressed, so Escape no longer closes this screen.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        zoom = 16;
        return true;
    }
}
