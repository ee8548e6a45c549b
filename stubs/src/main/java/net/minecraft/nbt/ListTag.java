// Stand-in for Minecraft's ListTag: a typed NBT list (all elements share one tag type).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override public byte getId() { return TAG_LIST; }
    public byte getElementType() { return type; }
    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    /**
     * Removing the last element leaves getElementType at the old type; vanilla resets it to 0.
     */
    @Override public Tag remove(int i) { return list.remove(i); }

    @Override public void add(int i, Tag tag) {
        if (tag.getId() == TAG_END || !list.isEmpty() && tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
        type = tag.getId();
        list.add(i, tag);
    }

    @Override public Tag set(int i, Tag tag) {
        if (tag.getId() != type) throw new UnsupportedOperationException("Trying to set tag of type " + tag.getId() + " in list of " + type);
        return list.set(i, tag);
    }

    private Tag at(int i) { return i >= 0 && i < list.size() ? list.get(i) : null; }
    public CompoundTag getCompound(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag getList(int i) { return at(i) instanceof ListTag l ? l : new ListTag(); }
    public int getInt(int i) { return at(i) instanceof IntTag t ? t.getAsInt() : 0; }
    public double getDouble(int i) { return at(i) instanceof DoubleTag t ? t.getAsDouble() : 0.0; }
    public float getFloat(int i) { return at(i) instanceof FloatTag t ? t.getAsFloat() : 0.0F; }
    public String getString(int i) { Tag t = at(i); return t == null ? "" : t.getAsString(); }

    @Override public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    /**
     * Strips every space, including those inside string elements, which vanilla keeps.
     */
    @Override public String toString() { return list.toString().replace(" ", ""); }
}
