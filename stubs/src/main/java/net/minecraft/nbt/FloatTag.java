// Stand-in for Minecraft's FloatTag: an immutable float NBT value.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    private FloatTag(float v) { super(v); }

    public static FloatTag valueOf(float v) { return new FloatTag(v); }
    @Override public byte getId() { return TAG_FLOAT; }
    @Override String suffix() { return "f"; }
}
