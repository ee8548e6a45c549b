// Stand-in for FML's net.neoforged.fml.ModList: the present mod ids and the loaded mods' containers (the host sets both).
package net.neoforged.fml;

import java.util.*;
import java.util.function.BiConsumer;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> mods = Set.of();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public static void setLoadedMods(Collection<String> modIds, Collection<ModContainer> loaded) {
        INSTANCE.mods = Set.copyOf(modIds);
        INSTANCE.containers.clear();
        loaded.forEach(c -> INSTANCE.containers.put(c.getModId(), c));
    }

    /**
     * True for any listed id, even one without a container; in NeoForge every loaded mod has one.
     */
    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public void forEachModContainer(BiConsumer<String, ModContainer> consumer) {
        containers.forEach(consumer);
    }
}
