// Stand-in for Minecraft's TagParser: reads SNBT (compounds, lists, [I;..]/[B;..]/[L;..] arrays, quoted strings, numbers with b/s/l/f/d suffixes, true/false).
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;

public class TagParser {
    private final StringReader reader;

    private TagParser(StringReader reader) { this.reader = reader; }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser parser = new TagParser(new StringReader(text));
        Tag tag = parser.readValue();
        parser.skipWhitespace();
        if (!(tag instanceof CompoundTag compound) || parser.reader.canRead()) throw parser.error("Expected compound tag");
        return compound;
    }

    private CommandSyntaxException error(String message) { return SimpleCommandExceptionType.of(message).createWithContext(reader); }

    private void skipWhitespace() { while (reader.canRead() && Character.isWhitespace(reader.peek())) reader.skip(); }

    private boolean accept(char c) {
        skipWhitespace();
        if (!reader.canRead() || reader.peek() != c) return false;
        reader.skip();
        return true;
    }

    private void expect(char c) throws CommandSyntaxException { if (!accept(c)) throw error("Expected '" + c + "'"); }

    private String readString() throws CommandSyntaxException {
        skipWhitespace();
        if (reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'')) {
            char quote = reader.read();
            StringBuilder out = new StringBuilder();
            while (reader.canRead() && reader.peek() != quote) {
                if (reader.peek() == '\\') reader.skip();
                out.append(reader.read());
            }
            expect(quote);
            return out.toString();
        }
        String word = reader.readUnquotedString();
        if (word.isEmpty()) throw error("Expected value");
        return word;
    }

    private Tag readValue() throws CommandSyntaxException {
        if (accept('{')) {
            CompoundTag tag = new CompoundTag();
            if (accept('}')) return tag;
            do {
                String key = readString();
                expect(':');
                tag.put(key, readValue());
            } while (accept(','));
            expect('}');
            return tag;
        }
        if (accept('[')) {
            char array = reader.getRemaining().matches("(?s)[IBL];.*") ? reader.read() : 0;
            if (array != 0) reader.skip();
            List<Tag> values = new ArrayList<>();
            if (!accept(']')) {
                do values.add(readValue()); while (accept(','));
                expect(']');
            }
            return switch (array) {
                // A non-numeric element throws ClassCastException here, where Minecraft's parser
                // reports a CommandSyntaxException.
                case 'I' -> new IntArrayTag(values.stream().mapToInt(v -> ((NumericTag) v).getAsInt()).toArray());
                case 'L' -> new LongArrayTag(values.stream().mapToLong(v -> ((NumericTag) v).getAsLong()).toArray());
                case 'B' -> {
                    byte[] bytes = new byte[values.size()];
                    for (int i = 0; i < bytes.length; i++) bytes[i] = ((NumericTag) values.get(i)).getAsByte();
                    yield new ByteArrayTag(bytes);
                }
                default -> {
                    ListTag list = new ListTag();
                    list.addAll(values);
                    yield list;
                }
            };
        }
        skipWhitespace();
        boolean quoted = reader.canRead() && (reader.peek() == '"' || reader.peek() == '\'');
        String text = readString();
        return quoted ? StringTag.valueOf(text) : scalar(text);
    }

    private static Tag scalar(String text) {
        if (text.equals("true") || text.equals("false")) return ByteTag.valueOf(text.equals("true"));
        String number = text.substring(0, text.length() - 1);
        try {
            switch (Character.toLowerCase(text.charAt(text.length() - 1))) {
                case 'b': return ByteTag.valueOf(Byte.parseByte(number));
                case 's': return ShortTag.valueOf(Short.parseShort(number));
                case 'l': return LongTag.valueOf(Long.parseLong(number));
                case 'f': return FloatTag.valueOf(Float.parseFloat(number));
                case 'd': return DoubleTag.valueOf(Double.parseDouble(number));
                default:
            }
            if (text.matches("[-+]?\\d+")) return IntTag.valueOf(Integer.parseInt(text));
            if (text.matches("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?")) return DoubleTag.valueOf(Double.parseDouble(text));
        } catch (NumberFormatException e) {
        }
        return StringTag.valueOf(text);
    }
}
