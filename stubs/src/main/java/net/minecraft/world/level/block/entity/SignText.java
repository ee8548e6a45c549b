// Stand-in for Minecraft's SignText: four lines of sign text (plus filtered copies and glow flag), with its codec.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.chat.Component;

public class SignText {
    // Lines are stored as plain text strings; decoding makes literal components.
    private static final Codec<List<String>> LINES = Codec.STRING.listOf();
    public static final Codec<SignText> DIRECT_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(SignText text, DynamicOps<T> ops, T prefix) {
            T map = ops.emptyMap();
            map = ops.set(map, "messages", LINES.encodeStart(ops, lines(text.messages)).getOrThrow());
            if (text.filtered) map = ops.set(map, "filtered_messages", LINES.encodeStart(ops, lines(text.filteredMessages)).getOrThrow());
            map = ops.set(map, "color", ops.createString("black"));
            map = ops.set(map, "has_glowing_text", ops.createBoolean(text.hasGlowingText));
            return DataResult.success(map);
        }

        @Override
        public <T> DataResult<Pair<SignText, T>> decode(DynamicOps<T> ops, T input) {
            return ops.get(input, "messages").flatMap(m -> LINES.parse(ops, m)).map(lines -> {
                Component[] messages = components(lines);
                Component[] filtered = ops.get(input, "filtered_messages").flatMap(m -> LINES.parse(ops, m)).result()
                        .map(SignText::components).orElse(messages);
                boolean glowing = ops.get(input, "has_glowing_text").flatMap(ops::getBooleanValue).result().orElse(false);
                return Pair.of(new SignText(messages, filtered, glowing), input);
            });
        }
    };

    private final Component[] messages;
    private final Component[] filteredMessages;
    private final boolean hasGlowingText;
    private final boolean filtered;

    public SignText() {
        this(emptyMessages(), emptyMessages(), false);
    }

    public SignText(Component[] messages, Component[] filteredMessages, boolean hasGlowingText) {
        this.messages = messages;
        this.filteredMessages = filteredMessages;
        this.hasGlowingText = hasGlowingText;
        boolean same = true;
        for (int i = 0; i < 4; i++) same &= messages[i].getString().equals(filteredMessages[i].getString());
        this.filtered = !same;
    }

    private static Component[] emptyMessages() {
        return new Component[]{Component.empty(), Component.empty(), Component.empty(), Component.empty()};
    }

    private static List<String> lines(Component[] components) {
        List<String> out = new ArrayList<>();
        for (Component c : components) out.add(c.getString());
        return out;
    }

    private static Component[] components(List<String> lines) {
        Component[] out = emptyMessages();
        for (int i = 0; i < Math.min(4, lines.size()); i++) out[i] = Component.literal(lines.get(i));
        return out;
    }

    public boolean hasGlowingText() {
        return hasGlowingText;
    }

    public SignText setHasGlowingText(boolean glowing) {
        return new SignText(messages, filteredMessages, glowing);
    }

    public Component getMessage(int index, boolean isFiltered) {
        return (isFiltered ? filteredMessages : messages)[index];
    }

    public SignText setMessage(int index, Component text) {
        return setMessage(index, text, text);
    }

    public SignText setMessage(int index, Component text, Component filteredText) {
        Component[] m = messages.clone();
        Component[] f = filteredMessages.clone();
        m[index] = text;
        f[index] = filteredText;
        return new SignText(m, f, hasGlowingText);
    }

    public Component[] getMessages(boolean isFiltered) {
        return isFiltered ? filteredMessages : messages;
    }
}
