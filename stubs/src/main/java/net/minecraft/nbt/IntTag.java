// Stand-in for Minecraft's IntTag: an immutable int NBT value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private IntTag(int v) { super(v); }

    public static IntTag valueOf(int v) { return new IntTag(v); }
    @Override public byte getId() { return TAG_INT; }
    @Override String suffix() { return ""; }
}
