// Stand-in for Minecraft's FilePackResources: a pack read from a zip (or jar) file, through the zip file system.
package net.minecraft.server.packs;

import java.io.*;
import java.nio.file.*;
import net.minecraft.server.packs.repository.Pack;

public class FilePackResources extends PathPackResources {
    FilePackResources(PackLocationInfo location, Path zip) throws IOException {
        super(location, FileSystems.newFileSystem(zip).getPath("/"));
    }

    public record FileResourcesSupplier(Path content) implements Pack.ResourcesSupplier {
        @Override
        public PackResources openPrimary(PackLocationInfo location) {
            try {
                return new FilePackResources(location, content);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
