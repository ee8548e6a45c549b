// Stand-in for FML's net.neoforged.fml.loading.FMLPaths: game/config dirs under a settable root (a temp dir by default).
package net.neoforged.fml.loading;

import java.io.*;
import java.nio.file.*;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path root;
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static synchronized void loadAbsolutePaths(Path rootPath) {
        root = rootPath.toAbsolutePath();
    }

    /**
     * With no root set, this stub makes a temporary root and creates the directory on every call,
     * whereas FML's paths come only from loadAbsolutePaths.
     */
    public Path get() {
        try {
            synchronized (FMLPaths.class) {
                if (root == null) root = Files.createTempDirectory("pat-game");
            }
            return Files.createDirectories(root.resolve(relative));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
