// Stand-in for Minecraft's net.minecraft.client.StringSplitter: text width from a per-char width provider, and word wrapping.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final WidthProvider widthProvider;

    public StringSplitter(WidthProvider widthProvider) {
        this.widthProvider = widthProvider;
    }

    public float stringWidth(FormattedText content) {
        float[] width = {0.0F};
        content.visit((style, text) -> {
            // Every code point is measured, § formatting codes included; vanilla skips those codes
            // and applies their style.
            text.codePoints().forEach(c -> width[0] += widthProvider.getWidth(c, style));
            return Optional.empty();
        }, Style.EMPTY);
        return width[0];
    }

    public List<FormattedText> splitLines(String s, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        for (int start = 0, n = s.length(); start < n; ) {
            float width = 0.0F;
            int lastSpace = -1, end = n, next = n;
            for (int i = start; i < n; i++) {
                char c = s.charAt(i);
                if (c == '\n') {
                    end = i;
                    next = i + 1;
                    break;
                }
                if (c == ' ') lastSpace = i;
                width += widthProvider.getWidth(c, style);
                if (width > maxWidth) {
                    end = lastSpace > start || lastSpace == i ? lastSpace : Math.max(i, start + 1);
                    next = lastSpace > start || lastSpace == i ? lastSpace + 1 : end;
                    break;
                }
            }
            lines.add(FormattedText.of(s.substring(start, end), style));
            start = next;
        }
        return lines;
    }

    public interface WidthProvider {
        float getWidth(int codePoint, Style style);
    }
}
