// Stand-in for FML's net.neoforged.fml.config.IConfigSpec: a config spec loaded from a TOML file (defaults written if missing).
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    void load(Path file);
}
