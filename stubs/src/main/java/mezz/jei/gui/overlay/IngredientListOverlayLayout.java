// Stand-in for JEI's ingredient list layout: the list fills the screen column right of the container GUI.
package mezz.jei.gui.overlay;

import mezz.jei.api.gui.handlers.IGuiProperties;
import mezz.jei.common.util.ImmutableRect2i;

public final class IngredientListOverlayLayout {
    public static ImmutableRect2i createDisplayArea(IGuiProperties gui) {
        int x = gui.guiLeft() + gui.guiXSize();
        return x >= gui.screenWidth() ? ImmutableRect2i.EMPTY : new ImmutableRect2i(x, 0, gui.screenWidth() - x, gui.screenHeight());
    }
}
