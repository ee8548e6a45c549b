// Stand-in for Minecraft's CompoundTag: typed string-keyed NBT map with vanilla defaults (0/""/empty on absent or other type).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new HashMap<>();

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override public byte getId() { return TAG_COMPOUND; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public Tag put(String key, Tag value) { return tags.put(key, value); }
    public void putByte(String key, byte v) { put(key, ByteTag.valueOf(v)); }
    public void putShort(String key, short v) { put(key, ShortTag.valueOf(v)); }
    public void putInt(String key, int v) { put(key, IntTag.valueOf(v)); }
    public void putLong(String key, long v) { put(key, LongTag.valueOf(v)); }
    public void putUUID(String key, UUID v) { put(key, NbtUtils.createUUID(v)); }
    public UUID getUUID(String key) { return NbtUtils.loadUUID(get(key)); }
    public boolean hasUUID(String key) { return get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4; }
    public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putIntArray(String key, int[] v) { put(key, new IntArrayTag(v)); }
    public void putBoolean(String key, boolean v) { put(key, ByteTag.valueOf(v)); }
    public Tag get(String key) { return tags.get(key); }

    public CompoundTag merge(CompoundTag other) {
        for (String key : other.getAllKeys()) {
            if (other.get(key) instanceof CompoundTag child && get(key) instanceof CompoundTag mine) mine.merge(child);
            else put(key, other.get(key).copy());
        }
        return this;
    }
    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        int id = t == null ? TAG_END : t.getId();
        return id == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag;
    }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : ByteTag.valueOf((byte) 0); }
    public byte getByte(String key) { return num(key).getAsByte(); }
    public short getShort(String key) { return num(key).getAsShort(); }
    public int getInt(String key) { return num(key).getAsInt(); }
    public long getLong(String key) { return num(key).getAsLong(); }
    public float getFloat(String key) { return num(key).getAsFloat(); }
    public double getDouble(String key) { return num(key).getAsDouble(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag s ? s.getAsString() : ""; }
    public int[] getIntArray(String key) { return tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0]; }
    public long[] getLongArray(String key) { return tags.get(key) instanceof LongArrayTag t ? t.getAsLongArray() : new long[0]; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public void remove(String key) { tags.remove(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Keys are sorted as in vanilla SNBT, but they are never quoted, and every '=' in the text,
     * values included, becomes ':'; vanilla quotes keys that contain characters such as spaces.
     */
    @Override public String toString() { return new TreeMap<>(tags).toString().replace('=', ':').replace(", ", ","); }

    public CompoundTag shallowCopy() {
        CompoundTag c = new CompoundTag();
        c.tags.putAll(tags);
        return c;
    }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }
}
