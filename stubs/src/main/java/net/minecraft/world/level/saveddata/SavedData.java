// Stand-in for Minecraft's SavedData: dirty-tracked data written to <world>/data/<name>.dat as {data, DataVersion}.
package net.minecraft.world.level.saveddata;

import java.io.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.util.datafix.*;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);
    public void setDirty() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public boolean isDirty() { return dirty; }

    public void save(File file, HolderLookup.Provider registries) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.put("data", save(new CompoundTag(), registries));
        // Writes a fixed DataVersion, not the running game's current one as Minecraft does.
        root.putInt("DataVersion", 3955);
        try {
            NbtIo.writeCompressed(root, file.toPath());
        } catch (IOException e) {
            // Throws and leaves the data dirty, unlike Minecraft, which logs the error and clears
            // the flag.
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }

    public record Factory<T extends SavedData>(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer, DataFixTypes type) {
        public Factory(Supplier<T> constructor, BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer) { this(constructor, deserializer, null); }
    }
}
