// Stand-in for FML's net.neoforged.fml.ModContainer: a mod's id, its mod bus and its registered configs.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.*;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.*;
import net.neoforged.fml.loading.FMLPaths;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    public IEventBus getEventBus() { return eventBus; }

    public List<ModConfig> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
        configs.add(new ModConfig(type, configSpec, fileName));
        // Loads at once, server configs from gamedir/serverconfig; NeoForge loads those per world,
        // from the save's serverconfig.
        Path dir = type == ModConfig.Type.SERVER ? FMLPaths.GAMEDIR.get().resolve("serverconfig") : FMLPaths.CONFIGDIR.get();
        configSpec.load(dir.resolve(fileName));
    }
}
