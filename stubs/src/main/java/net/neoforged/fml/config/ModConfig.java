// Stand-in for FML's net.neoforged.fml.config.ModConfig: a registered config (type, spec, file name).
package net.neoforged.fml.config;

public class ModConfig {
    private final Type type;
    private final String fileName;

    /**
     * spec is dropped; NeoForge's ModConfig keeps it.
     */
    public ModConfig(Type type, IConfigSpec spec, String fileName) {
        this.type = type;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public String getFileName() { return fileName; }

    public enum Type { COMMON, CLIENT, SERVER, STARTUP }
}
