// Stand-in for Minecraft's MouseHandler: the cursor position and button events (screen first, else key mappings).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Moves the cursor (GUI-scaled coordinates); drags the open screen while a button is held. */
    public void onMove(long windowPointer, double x, double y) {
        Screen screen = minecraft.screen;
        if (screen != null && activeButton != -1) screen.mouseDragged(x, y, activeButton, x - xpos, y - ypos);
        if (screen != null) screen.mouseMoved(x, y);
        xpos = x;
        ypos = y;
    }

    /** action: 1 press, 0 release (GLFW). */
    public void onPress(long windowPointer, int button, int action, int modifiers) {
        boolean press = action == 1;
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (press) {
                activeButton = button;
                screen.mouseClicked(xpos, ypos, button);
            } else {
                activeButton = -1;
                screen.mouseReleased(xpos, ypos, button);
            }
            return;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
        KeyMapping.set(key, press);
        if (press) KeyMapping.click(key);
    }

    public void onScroll(long windowPointer, double xOffset, double yOffset) {
        if (minecraft.screen != null) minecraft.screen.mouseScrolled(xpos, ypos, xOffset, yOffset);
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }
}
