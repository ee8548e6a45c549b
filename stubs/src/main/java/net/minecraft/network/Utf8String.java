// Stand-in for Minecraft's Utf8String: VarInt-length-prefixed UTF-8 strings with a maximum length.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class Utf8String {
    public static String read(ByteBuf buf, int maxLength) {
        int len = VarInt.read(buf);
        if (len > maxLength * 3 || len < 0 || len > buf.readableBytes()) throw new IllegalStateException("Bad encoded string length " + len);
        // Minecraft also rejects decoded text longer than maxLength, and throws DecoderException,
        // not IllegalStateException.
        String s = buf.toString(buf.readerIndex(), len, StandardCharsets.UTF_8);
        buf.skipBytes(len);
        return s;
    }

    public static void write(ByteBuf buf, CharSequence text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
