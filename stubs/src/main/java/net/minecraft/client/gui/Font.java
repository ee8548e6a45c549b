// Stand-in for Minecraft's net.minecraft.client.gui.Font: deterministic glyph advances (vanilla ASCII widths, bold +1), wrapping; drawing is a no-op.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    public final int lineHeight = 9;
    private final StringSplitter splitter;

    public Font() {
        this.splitter = new StringSplitter((codePoint, style) -> advance(codePoint) + (style.isBold() ? 1 : 0));
    }

    /** Advance in pixels (glyph plus 1 px spacing) as in vanilla's default ASCII font. */
    private static float advance(int c) {
        return switch (c) {
            case '!', ',', '.', ':', ';', 'i', '|', '\'' -> 2;
            case 'l', '`' -> 3;
            case ' ', 'I', 't', '[', ']' -> 4;
            case '"', '(', ')', '*', '<', '>', 'f', 'k', '{', '}' -> 5;
            case '@', '~' -> 7;
            default -> 6;
        };
    }

    public int width(String text) {
        return (int) Math.ceil(splitter.stringWidth(text));
    }

    public int width(FormattedText text) {
        return (int) Math.ceil(splitter.stringWidth(text));
    }

    public int width(FormattedCharSequence text) {
        return (int) Math.ceil(splitter.stringWidth(text));
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return splitter.plainHeadByWidth(text, maxWidth, Style.EMPTY);
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (FormattedText line : splitter.splitLines(text, maxWidth, Style.EMPTY)) {
            List<FormattedCharSequence> parts = new ArrayList<>();
            line.visit((style, part) -> {
                parts.add(FormattedCharSequence.forward(part, style));
                return Optional.empty();
            }, Style.EMPTY);
            out.add(FormattedCharSequence.composite(parts));
        }
        return out;
    }

    public int wordWrapHeight(String text, int maxWidth) {
        return lineHeight * splitter.splitLines(text, maxWidth, Style.EMPTY).size();
    }

    public StringSplitter getSplitter() {
        return splitter;
    }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
            net.minecraft.client.renderer.MultiBufferSource buffer, DisplayMode displayMode, int backgroundColor, int packedLightCoords) {
        return (int) x + width(text) + (dropShadow ? 1 : 0);
    }

    public boolean isBidirectional() {
        return false;
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
