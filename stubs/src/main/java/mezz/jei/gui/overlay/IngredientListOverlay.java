// Stand-in for JEI's ingredient list overlay: displayed when toggled on and its area is not empty; drawing is a no-op.
package mezz.jei.gui.overlay;

import mezz.jei.common.util.ImmutableRect2i;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class IngredientListOverlay {
    public boolean visible = true;
    public ImmutableRect2i displayArea = ImmutableRect2i.EMPTY;

    public boolean isListDisplayed() { return visible && !displayArea.isEmpty(); }
    public void drawScreen(Minecraft minecraft, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {}
    public void drawForeground(Minecraft minecraft, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {}
    public void drawTooltips(Minecraft minecraft, GuiGraphics guiGraphics, int mouseX, int mouseY) {}
    public void drawOnForeground(GuiGraphics guiGraphics, int mouseX, int mouseY) {}
}
