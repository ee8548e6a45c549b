/*
 * Lets the player name the companion through a text box and two buttons. Either button, or Enter,
 * sends a Jai.Rename packet to the server and closes the screen. This screen does not change
 * JaiClient's stored name itself.
 */
package com.fentador.peaksandtalons.jai.client;

import com.fentador.peaksandtalons.jai.Jai;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class JaiNameScreen extends Screen {
    private final String current;
    private EditBox box;

    public JaiNameScreen(String current) {
        super(Component.literal("JAI awakens"));
        this.current = current;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int cy = height / 2;

        box = new EditBox(font, cx - 100, cy - 4, 200, 20, Component.literal("Name"));
        box.setMaxLength(Jai.MAX_NAME);
        // The default name shows as an empty box with a JAI hint, so typing starts fresh; any
        // other name is prefilled for editing.
        box.setValue(current.equals("JAI") ? "" : current);
        box.setHint(Component.literal("JAI"));
        addRenderableWidget(box);
        setInitialFocus(box);

        addRenderableWidget(Button.builder(Component.literal("Name it"), b -> done(box.getValue()))
                .bounds(cx - 102, cy + 26, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Keep \"JAI\""), b -> done("JAI"))
                .bounds(cx + 2, cy + 26, 100, 20).build());
    }

    private void done(String name) {
        // A blank or whitespace-only entry falls back to JAI, so this screen never sends an empty
        // name.
        PacketDistributor.sendToServer(new Jai.Rename(name.isBlank() ? "JAI" : name));
        onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) { // enter
            done(box.getValue());
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while the screen is open.
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Widgets and background are drawn first so the three text lines land on top, stacked
        // above the box that starts at cy - 4.
        super.render(g, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int cy = height / 2;
        g.drawCenteredString(font, Component.literal("JAI: Just Artificial Intelligence").withStyle(ChatFormatting.GOLD), cx, cy - 58, 0xFFFFFF);
        g.drawCenteredString(font, "Your pocket companion for these lands: every recipe, every use.", cx, cy - 42, 0xDDDDDD);
        g.drawCenteredString(font, "What will you call it? (You can rename it later with /jai rename)", cx, cy - 28, 0xAAAAAA);
    }
}
