// Stand-in for Minecraft's ByteTag: an immutable byte NBT value (also booleans).
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte v) { super(v); }

    /**
     * Allocates on every call; vanilla returns cached instances.
     */
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    public static ByteTag valueOf(boolean v) { return new ByteTag((byte) (v ? 1 : 0)); }
    @Override public byte getId() { return TAG_BYTE; }
    @Override String suffix() { return "b"; }
}
