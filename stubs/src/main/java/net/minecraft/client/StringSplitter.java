// Stand-in for Minecraft's net.minecraft.client.StringSplitter: text width from a per-char width provider, and word wrapping.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class StringSplitter {
    final WidthProvider widthProvider;

    public StringSplitter(WidthProvider widthProvider) {
        this.widthProvider = widthProvider;
    }

    public float stringWidth(String content) {
        if (content == null) return 0.0F;
        float width = 0.0F;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '\u00a7' && i + 1 < content.length()) {
                i++;
                continue;
            }
            width += widthProvider.getWidth(c, Style.EMPTY);
        }
        return width;
    }

    public float stringWidth(FormattedText content) {
        float[] width = {0.0F};
        content.visit((style, text) -> {
            for (int i = 0; i < text.length(); i++) width[0] += widthProvider.getWidth(text.charAt(i), style);
            return Optional.empty();
        }, Style.EMPTY);
        return width[0];
    }

    public float stringWidth(FormattedCharSequence content) {
        float[] width = {0.0F};
        content.accept((index, style, codePoint) -> {
            width[0] += widthProvider.getWidth(codePoint, style);
            return true;
        });
        return width[0];
    }

    /** The longest prefix of content that fits in maxWidth. */
    public String plainHeadByWidth(String content, int maxWidth, Style style) {
        float width = 0.0F;
        for (int i = 0; i < content.length(); i++) {
            width += widthProvider.getWidth(content.charAt(i), style);
            if (width > maxWidth) return content.substring(0, i);
        }
        return content;
    }

    public List<FormattedText> splitLines(String content, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        Style[] styles = new Style[content.length()];
        java.util.Arrays.fill(styles, style);
        for (int[] line : breakLines(content, styles, maxWidth)) {
            lines.add(FormattedText.of(content.substring(line[0], line[1]), style));
        }
        return lines;
    }

    public List<FormattedText> splitLines(FormattedText content, int maxWidth, Style style) {
        StringBuilder text = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        content.visit((s, part) -> {
            text.append(part);
            for (int i = 0; i < part.length(); i++) styles.add(s);
            return Optional.empty();
        }, style);
        String all = text.toString();
        Style[] styleArray = styles.toArray(new Style[0]);
        List<FormattedText> lines = new ArrayList<>();
        for (int[] line : breakLines(all, styleArray, maxWidth)) {
            List<FormattedText> parts = new ArrayList<>();
            int start = line[0];
            for (int i = line[0] + 1; i <= line[1]; i++) {
                if (i == line[1] || !styleArray[i].equals(styleArray[start])) {
                    parts.add(FormattedText.of(all.substring(start, i), styleArray[start]));
                    start = i;
                }
            }
            lines.add(parts.isEmpty() ? FormattedText.EMPTY : parts.size() == 1 ? parts.get(0) : FormattedText.composite(parts));
        }
        return lines;
    }

    /** Word wrap as vanilla: break at the last space that fits (the space is dropped), or mid-word; '\n' always breaks. */
    private List<int[]> breakLines(String s, Style[] styles, int maxWidth) {
        List<int[]> lines = new ArrayList<>();
        int start = 0;
        int n = s.length();
        while (start < n) {
            float width = 0.0F;
            int lastSpace = -1;
            int end = n;
            int next = n;
            for (int i = start; i < n; i++) {
                char c = s.charAt(i);
                if (c == '\n') {
                    end = i;
                    next = i + 1;
                    break;
                }
                if (c == ' ') lastSpace = i;
                width += widthProvider.getWidth(c, styles[i]);
                if (width > maxWidth) {
                    if (lastSpace > start || (lastSpace == i)) {
                        end = lastSpace;
                        next = lastSpace + 1;
                    } else {
                        end = Math.max(i, start + 1);
                        next = end;
                    }
                    break;
                }
            }
            lines.add(new int[] {start, end});
            start = next;
        }
        return lines;
    }

    @FunctionalInterface
    public interface WidthProvider {
        float getWidth(int codePoint, Style style);
    }
}
