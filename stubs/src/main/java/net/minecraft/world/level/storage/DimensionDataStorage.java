// Stand-in for Minecraft's DimensionDataStorage: one SavedData per name, loaded from <dir>/<name>.dat, saved by save().
package net.minecraft.world.level.storage;

import java.io.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(File dataFolder, HolderLookup.Provider registries) { this.dataFolder = dataFolder; this.registries = registries; }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = new File(dataFolder, n + ".dat");
            if (!file.exists()) return factory.constructor().get();
            try {
                // Ignores the factory's DataFixTypes and throws on a read failure, unlike
                // Minecraft, which updates old data and falls back to a fresh instance.
                return factory.deserializer().apply(NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap()).getCompound("data"), registries);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public synchronized void save() { cache.forEach((name, data) -> data.save(new File(dataFolder, name + ".dat"), registries)); }
}
