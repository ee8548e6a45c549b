// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag emptyMap() { return new CompoundTag(); }
    @Override public Tag createString(String v) { return StringTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }

    @Override public Tag createList(Stream<Tag> input) {
        ListTag list = new ListTag();
        input.forEach(list::add);
        return list;
    }

    @Override public DataResult<String> getStringValue(Tag t) { return t instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string"); }
    @Override public DataResult<Boolean> getBooleanValue(Tag t) { return t instanceof NumericTag n ? DataResult.success(n.getAsByte() != 0) : DataResult.error(() -> "Not a number"); }
    /**
     * Only a ListTag streams in this stub; Minecraft's NbtOps also streams the byte, int and long
     * array tags.
     */
    @Override public DataResult<Stream<Tag>> getStream(Tag t) { return t instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list"); }
    @Override public DataResult<Tag> get(Tag t, String key) {
        return t instanceof CompoundTag c && c.get(key) != null ? DataResult.success(c.get(key)) : DataResult.error(() -> "No key " + key);
    }

    @Override public Tag set(Tag map, String key, Tag value) {
        CompoundTag out = map instanceof CompoundTag c ? c.shallowCopy() : new CompoundTag();
        out.put(key, value);
        return out;
    }
}
