// Stand-in for Minecraft's EditBox: a text field with value, max length, cursor/selection, filter, responder and focus-gated typing.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private boolean isEditable = true;
    private int cursorPos;
    private int highlightPos;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    private Component hint;

    public EditBox(Font font, int width, int height, Component message) {
        this(font, 0, 0, width, height, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, EditBox editBox, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (editBox != null) setValue(editBox.getValue());
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            moveCursorToEnd(false);
            setHighlightPos(cursorPos);
            onValueChange(text);
        }
    }

    public String getValue() {
        return value;
    }

    public String getHighlighted() {
        return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
    }

    public void setFilter(Predicate<String> validator) {
        this.filter = validator;
    }

    public void insertText(String textToWrite) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() + (end - start);
        if (room <= 0) return;
        String text = filterText(textToWrite);
        if (room < text.length()) text = text.substring(0, room);
        String next = new StringBuilder(value).replace(start, end, text).toString();
        if (filter.test(next)) {
            value = next;
            setCursorPosition(start + text.length());
            setHighlightPos(cursorPos);
            onValueChange(value);
        }
    }

    private static String filterText(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (isAllowedChatCharacter(c)) sb.append(c);
        }
        return sb.toString();
    }

    private static boolean isAllowedChatCharacter(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }

    private void onValueChange(String newText) {
        if (responder != null) responder.accept(newText);
    }

    private void deleteText(int count) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
        } else {
            deleteCharsToPos(Math.max(0, Math.min(value.length(), cursorPos + count)));
        }
    }

    public void deleteChars(int num) {
        deleteCharsToPos(Math.max(0, Math.min(value.length(), cursorPos + num)));
    }

    public void deleteCharsToPos(int pos) {
        if (!value.isEmpty()) {
            if (highlightPos != cursorPos) {
                insertText("");
            } else {
                int start = Math.min(pos, cursorPos);
                int end = Math.max(pos, cursorPos);
                if (start != end) {
                    String next = new StringBuilder(value).delete(start, end).toString();
                    if (filter.test(next)) {
                        value = next;
                        moveCursorTo(start, false);
                    }
                }
            }
        }
        onValueChange(value);
    }

    public void moveCursor(int delta, boolean select) {
        moveCursorTo(cursorPos + delta, select);
    }

    public void moveCursorTo(int delta, boolean select) {
        setCursorPosition(delta);
        if (!select) setHighlightPos(cursorPos);
    }

    public void setCursorPosition(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void moveCursorToStart(boolean select) {
        moveCursorTo(0, select);
    }

    public void moveCursorToEnd(boolean select) {
        moveCursorTo(value.length(), select);
    }

    public void setHighlightPos(int position) {
        highlightPos = Math.max(0, Math.min(value.length(), position));
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case 259 -> {
                if (isEditable) deleteText(-1);
                return true;
            }
            case 261 -> {
                if (isEditable) deleteText(1);
                return true;
            }
            case 262 -> {
                moveCursor(1, (modifiers & 1) != 0);
                return true;
            }
            case 263 -> {
                moveCursor(-1, (modifiers & 1) != 0);
                return true;
            }
            case 268 -> {
                moveCursorToStart((modifiers & 1) != 0);
                return true;
            }
            case 269 -> {
                moveCursorToEnd((modifiers & 1) != 0);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    public boolean canConsumeInput() {
        return isVisible() && isFocused() && isEditable;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (isAllowedChatCharacter(codePoint)) {
            if (isEditable) insertText(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseX) - getX() - (bordered ? 4 : 0);
        moveCursorTo(font.plainSubstrByWidth(value, offset).length(), false);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (!isVisible()) return;
        if (bordered) guiGraphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (!value.isEmpty()) {
            guiGraphics.drawString(font, font.plainSubstrByWidth(value, getInnerWidth()), textX, textY, isEditable ? textColor : 0x707070);
        } else if (hint != null && !isFocused()) {
            guiGraphics.drawString(font, hint, textX, textY, textColor);
        }
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) super.setFocused(focused);
    }

    public void setEditable(boolean enabled) {
        this.isEditable = enabled;
    }

    public int getInnerWidth() {
        return bordered ? width - 8 : width;
    }

    public void setCanLoseFocus(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }
}
