// Stand-in for FML's net.neoforged.fml.loading.FMLPaths: game/config dirs under a settable root (a temp dir by default).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    MODSDIR("mods"),
    CONFIGDIR("config");

    private static Path root;
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Points every path at {@code rootPath} (the game directory). */
    public static synchronized void loadAbsolutePaths(Path rootPath) {
        root = rootPath.toAbsolutePath();
    }

    public Path get() {
        try {
            synchronized (FMLPaths.class) {
                if (root == null) root = Files.createTempDirectory("pat-game");
            }
            Path path = relative.isEmpty() ? root : root.resolve(relative);
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
