// Stand-in for FML's net.neoforged.fml.config.IConfigSpec: a config spec that can be loaded from a TOML file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Stand-in for FML's config tracker: reads the file (writing the defaults first if it is missing). */
    void load(Path file);
}
