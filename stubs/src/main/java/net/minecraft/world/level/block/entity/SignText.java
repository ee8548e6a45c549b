// Stand-in for Minecraft's SignText: four lines of sign text, with its codec ("messages" as plain strings).
package net.minecraft.world.level.block.entity;

import java.util.*;
import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import net.minecraft.network.chat.*;

/**
 * Unlike Minecraft, only messages are coded, as plain strings; color, glow and filtered lines are
 * dropped, and lists that do not have exactly four lines still decode.
 */
public class SignText {
    private static final Codec<List<String>> LINES = Codec.STRING.listOf();
    public static final Codec<SignText> DIRECT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(SignText text, DynamicOps<T> ops, T prefix) {
            return LINES.encodeStart(ops, Arrays.stream(text.messages).map(Component::getString).toList()).map(m -> ops.set(ops.emptyMap(), "messages", m));
        }

        @Override
        public <T> DataResult<Pair<SignText, T>> decode(DynamicOps<T> ops, T input) {
            return ops.get(input, "messages").flatMap(m -> LINES.parse(ops, m)).map(lines -> {
                SignText text = new SignText();
                for (int i = 0; i < Math.min(4, lines.size()); i++) text.messages[i] = Component.literal(lines.get(i));
                return Pair.of(text, input);
            });
        }
    };
    private final Component[] messages = {Component.empty(), Component.empty(), Component.empty(), Component.empty()};

    /**
     * isFiltered is ignored here, unlike Minecraft.
     */
    public Component getMessage(int index, boolean isFiltered) { return messages[index]; }

    public SignText setMessage(int index, Component text) {
        SignText copy = new SignText();
        System.arraycopy(messages, 0, copy.messages, 0, 4);
        copy.messages[index] = text;
        return copy;
    }
}
