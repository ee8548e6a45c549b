// Stand-in for Minecraft's ComponentContents: what a component holds (literal text, translation).
package net.minecraft.network.chat;

import java.util.Optional;

public interface ComponentContents {
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style);
    <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer);
}
