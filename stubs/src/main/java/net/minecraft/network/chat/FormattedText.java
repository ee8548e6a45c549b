// Stand-in for Minecraft's FormattedText: text that can be visited piece by piece.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.Unit;

public interface FormattedText {
    Optional<Unit> STOP_ITERATION = Optional.of(Unit.INSTANCE);
    FormattedText EMPTY = composite(List.of());

    <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer);
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);

    static FormattedText of(String text) { return of(text, Style.EMPTY); }

    static FormattedText of(String text, Style style) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) { return consumer.accept(text); }
            @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) { return consumer.accept(style.applyTo(parent), text); }
        };
    }

    static FormattedText composite(FormattedText... parts) { return composite(List.of(parts)); }

    static FormattedText composite(List<? extends FormattedText> parts) {
        return new FormattedText() {
            @Override public <T> Optional<T> visit(ContentConsumer<T> consumer) {
                for (FormattedText p : parts) { Optional<T> r = p.visit(consumer); if (r.isPresent()) return r; }
                return Optional.empty();
            }
            @Override public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) {
                for (FormattedText p : parts) { Optional<T> r = p.visit(consumer, style); if (r.isPresent()) return r; }
                return Optional.empty();
            }
        };
    }

    default String getString() {
        StringBuilder sb = new StringBuilder();
        visit(s -> { sb.append(s); return Optional.empty(); });
        return sb.toString();
    }

    interface ContentConsumer<T> { Optional<T> accept(String content); }
    interface StyledContentConsumer<T> { Optional<T> accept(Style style, String content); }
}
