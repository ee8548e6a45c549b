// Stand-in for Minecraft's TranslatableContents: a key resolved through Language.getInstance() (else the fallback or the key),
// with %s / %n$s arguments substituted.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/**
 * As a record, equals compares args by reference, unlike Minecraft's class, which compares the
 * arrays element by element.
 */
public record TranslatableContents(String key, String fallback, Object[] args) implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    /**
     * Decomposes on every visit, unlike Minecraft, which caches the parts until the language
     * changes.
     */
    private FormattedText decompose() {
        String format = fallback != null ? Language.getInstance().getOrDefault(key, fallback) : Language.getInstance().getOrDefault(key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(format);
        int next = 0, pos = 0;
        try {
            while (m.find()) {
                parts.add(FormattedText.of(format.substring(pos, m.start())));
                if ("%".equals(m.group(2))) parts.add(FormattedText.of("%"));
                else if (!"s".equals(m.group(2))) throw new IllegalArgumentException("Unsupported format: " + m.group());
                else {
                    Object arg = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++];
                    parts.add(arg instanceof FormattedText t ? t : FormattedText.of(String.valueOf(arg)));
                }
                pos = m.end();
            }
        } catch (RuntimeException e) {
            return FormattedText.of(format);
        }
        parts.add(FormattedText.of(format.substring(pos)));
        return FormattedText.composite(parts);
    }

    @Override public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) { return decompose().visit(consumer, style); }
    @Override public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) { return decompose().visit(consumer); }
}
