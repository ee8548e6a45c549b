// Stand-in for Minecraft's EndTag: the end marker / empty tag.
package net.minecraft.nbt;

import java.io.DataOutput;

public class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    @Override public void write(DataOutput output) {}
    @Override public byte getId() { return TAG_END; }
    @Override public EndTag copy() { return this; }
    @Override public String toString() { return "END"; }
}
