// Stand-in for FML's net.neoforged.fml.ModContainer: a mod's id, its mod bus and its registered configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }

    /** Registers and loads the config: SERVER under &lt;gamedir&gt;/serverconfig, the others under config/. */
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
        ModConfig config = new ModConfig(type, configSpec, this, fileName);
        configs.add(config);
        var dir = type == ModConfig.Type.SERVER ? FMLPaths.GAMEDIR.get().resolve("serverconfig") : FMLPaths.CONFIGDIR.get();
        configSpec.load(dir.resolve(fileName));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        registerConfig(type, configSpec, modId + "-" + type.extension() + ".toml");
    }
}
