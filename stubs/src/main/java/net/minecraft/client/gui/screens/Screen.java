// Stand-in for Minecraft's Screen: title, size, font, widgets, focus (input goes to the focused widget), init on open, Esc closes.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.renderer.CubeMap;
import net.minecraft.client.renderer.PanoramaRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps widgets in one list for drawing and one for input, gives a click to the first child that
 * takes it and keys and characters to the focused one, and clears both lists and focus in
 * init(Minecraft, int, int) before init(). Unlike the game's Screen, keyPressed handles only Esc
 * (256), with no Tab or arrow-key focus moves, and the background is a panorama (only with no
 * level) plus one flat fill.
 */
public abstract class Screen implements GuiEventListener, Renderable {
    protected static final PanoramaRenderer PANORAMA = new PanoramaRenderer(new CubeMap(ResourceLocation.withDefaultNamespace("textures/gui/title/background/panorama")));
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    protected Minecraft minecraft;
    public int width;
    public int height;
    protected Font font;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Renderable r : renderables) r.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft.level == null) PANORAMA.render(guiGraphics, width, height, 1.0F, partialTick);
        guiGraphics.fill(0, 0, width, height, minecraft.level == null ? 0x80000000 : 0x60101010);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : children) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) { return focused != null && focused.charTyped(codePoint, modifiers); }

    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener listener) {
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = listener;
    }

    @Override public void setFocused(boolean focused) {}
    @Override public boolean isFocused() { return focused != null; }
    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        setFocused(null);
        init();
    }

    protected void init() {}
    protected void setInitialFocus(GuiEventListener listener) { setFocused(listener); }
    public void tick() {}
    public void removed() {}
    public boolean isPauseScreen() { return true; }
}
