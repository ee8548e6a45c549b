// Stand-in for Minecraft's ShortTag: an immutable short NBT value.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private ShortTag(short v) { super(v); }

    public static ShortTag valueOf(short v) { return new ShortTag(v); }
    @Override public byte getId() { return TAG_SHORT; }
    @Override String suffix() { return "s"; }
}
