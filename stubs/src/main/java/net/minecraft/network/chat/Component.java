// Stand-in for Minecraft's Component: styled text tree (literal/translatable contents + siblings).
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    Style getStyle();
    ComponentContents getContents();
    List<Component> getSiblings();
    @Override default String getString() { return FormattedText.super.getString(); }
    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.fromText(this); }

    @Override default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        Style mine = getStyle().applyTo(style);
        Optional<T> r = getContents().visit(consumer, mine);
        for (int i = 0; r.isEmpty() && i < getSiblings().size(); i++) r = getSiblings().get(i).visit(consumer, mine);
        return r;
    }

    @Override default <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        Optional<T> r = getContents().visit(consumer);
        for (int i = 0; r.isEmpty() && i < getSiblings().size(); i++) r = getSiblings().get(i).visit(consumer);
        return r;
    }

    static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }
    static MutableComponent translatable(String key) { return translatable(key, TranslatableContents.NO_ARGS); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }
    static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }
}
