// Stand-in for Minecraft's VarInt: 7-bit variable-length int encoding.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    public static int read(ByteBuf buf) {
        int result = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            result |= (b & 127) << shift;
            if ((shift += 7) > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) != 0);
        return result;
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        for (; (value & -128) != 0; value >>>= 7) buf.writeByte(value & 127 | 128);
        return buf.writeByte(value);
    }
}
