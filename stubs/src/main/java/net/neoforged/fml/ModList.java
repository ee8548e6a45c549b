// Stand-in for FML's net.neoforged.fml.ModList: the present mod ids and the loaded mods' containers (the host sets both).
package net.neoforged.fml;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> mods = new LinkedHashSet<>();
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Stand-in for FML's mod discovery: the present mod ids and the containers of the mods actually loaded. */
    public static void setLoadedMods(Collection<String> modIds, Collection<ModContainer> loaded) {
        INSTANCE.mods.clear();
        INSTANCE.mods.addAll(modIds);
        INSTANCE.containers.clear();
        loaded.forEach(c -> INSTANCE.containers.put(c.getModId(), c));
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public int size() {
        return mods.size();
    }

    public List<String> getModIds() {
        return List.copyOf(mods);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    public void forEachModContainer(BiConsumer<String, ModContainer> consumer) {
        containers.forEach(consumer);
    }
}
