// Stand-in for Minecraft's KeyboardHandler: routes a key event to the open screen, else to the key mappings (set + click).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** action: 1 press, 2 repeat, 0 release (GLFW). */
    public void keyPress(long windowPointer, int key, int scanCode, int action, int modifiers) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (action == 1 || action == 2) {
                if (screen.keyPressed(key, scanCode, modifiers)) return;
            } else if (action == 0 && screen.keyReleased(key, scanCode, modifiers)) {
                return;
            }
        }
        InputConstants.Key k = InputConstants.getKey(key, scanCode);
        if (action == 0) {
            KeyMapping.set(k, false);
        } else if (minecraft.screen == null) {
            KeyMapping.set(k, true);
            if (action == 1) KeyMapping.click(k);
        }
    }

    public void charTyped(long windowPointer, int codePoint, int modifiers) {
        Screen screen = minecraft.screen;
        if (screen != null && Character.isBmpCodePoint(codePoint)) screen.charTyped((char) codePoint, modifiers);
    }
}
