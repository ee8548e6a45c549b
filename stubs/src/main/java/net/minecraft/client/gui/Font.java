// Stand-in for Minecraft's net.minecraft.client.gui.Font: deterministic glyph advances (vanilla ASCII widths, bold +1), wrapping; no drawing.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;
    /**
     * Glyph advances come from this fixed table, not from loaded font resources as in the game,
     * and split drops styles.
     */
    private final StringSplitter splitter = new StringSplitter((c, style) -> (style.isBold() ? 1 : 0) + switch (c) {
        case '!', ',', '.', ':', ';', 'i', '|', '\'' -> 2;
        case 'l', '`' -> 3;
        case ' ', 'I', 't', '[', ']' -> 4;
        case '"', '(', ')', '*', '<', '>', 'f', 'k', '{', '}' -> 5;
        case '@', '~' -> 7;
        default -> 6;
    });

    public int width(String text) { return width(FormattedText.of(text)); }
    public int width(FormattedText text) { return (int) Math.ceil(splitter.stringWidth(text)); }
    public StringSplitter getSplitter() { return splitter; }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return splitter.splitLines(text.getString(), maxWidth, Style.EMPTY).stream()
                .map(line -> FormattedCharSequence.forward(line.getString(), Style.EMPTY)).toList();
    }
}
