// Stand-in for Minecraft's NumericTag: an immutable number tag (subclasses differ by width and SNBT suffix).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public abstract class NumericTag implements Tag {
    final Number data;

    NumericTag(Number data) { this.data = data; }

    /**
     * Float and double tags truncate here (-1.5 gives -1); Minecraft floors them (-2).
     */
    public long getAsLong() { return data.longValue(); }
    public int getAsInt() { return data.intValue(); }
    public short getAsShort() { return data.shortValue(); }
    public byte getAsByte() { return data.byteValue(); }
    public double getAsDouble() { return data.doubleValue(); }
    public float getAsFloat() { return data.floatValue(); }
    public Number getAsNumber() { return data; }
    @Override public NumericTag copy() { return this; }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.getClass() == getClass() && n.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
    @Override public String toString() { return data + suffix(); }
    abstract String suffix();

    @Override public void write(DataOutput out) throws IOException {
        switch (getId()) {
            case TAG_BYTE -> out.writeByte(data.byteValue());
            case TAG_SHORT -> out.writeShort(data.shortValue());
            case TAG_INT -> out.writeInt(data.intValue());
            case TAG_LONG -> out.writeLong(data.longValue());
            case TAG_FLOAT -> out.writeFloat(data.floatValue());
            default -> out.writeDouble(data.doubleValue());
        }
    }
}
