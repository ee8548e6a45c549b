// Stand-in for Minecraft's EditBox: a text field with value, max length and hint; typing (and backspace) only while visible and focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String getValue() { return value; }
    public void setHint(Component hint) { this.hint = hint; }

    public void setMaxLength(int length) {
        maxLength = length;
        setValue(value);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!visible || !isFocused() || c < ' ' || c == 127 || c == 167) return false;
        setValue(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace (key code 259) only ever removes the last character, with no cursor or
        // selection, unlike the game's field, which edits at the cursor and handles many keys.
        if (!visible || !isFocused() || keyCode != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        if (!value.isEmpty()) g.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0);
        else if (hint != null && !isFocused()) g.drawString(font, hint, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0);
    }
}
