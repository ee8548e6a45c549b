// Stand-in for Explorer's Compass' HUD overlay: drawing is a no-op.
package com.chaosthedude.explorerscompass.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

public class ExplorersCompassOverlay {
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {}
}
