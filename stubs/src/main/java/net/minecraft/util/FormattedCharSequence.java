// Stand-in for Minecraft's FormattedCharSequence: styled text as a sequence of code points.
package net.minecraft.util;

import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        return sink -> {
            int[] cps = text.codePoints().toArray();
            // The index counts code points here; Minecraft gives the char index, which differs
            // after surrogate pairs.
            for (int i = 0; i < cps.length; i++) if (!sink.accept(i, style, cps[i])) return false;
            return true;
        };
    }

    static FormattedCharSequence fromText(FormattedText text) {
        return sink -> text.visit((style, s) -> forward(s, style).accept(sink) ? Optional.empty() : FormattedText.STOP_ITERATION, Style.EMPTY).isEmpty();
    }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) { return sink -> parts.stream().allMatch(p -> p.accept(sink)); }
}
