// Stand-in for Minecraft's LevelLoadingScreen (mixin target): shows the loading percentage (from a progress supplier).
package net.minecraft.client.gui.screens;

import java.util.function.IntSupplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    private final IntSupplier progress;

    public LevelLoadingScreen(IntSupplier progress) {
        super(Component.translatable("narrator.loading"));
        this.progress = progress;
    }

    @Override public boolean shouldCloseOnEsc() { return false; }

    private Component getFormattedProgress() {
        return Component.translatable("loading.progress", Math.max(0, Math.min(100, progress.getAsInt())));
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The game also draws a chunk-status map here; this stub draws only the percentage text.
        guiGraphics.drawCenteredString(font, getFormattedProgress(), width / 2, height / 2 - 34, 0xFFFFFF);
    }
}
