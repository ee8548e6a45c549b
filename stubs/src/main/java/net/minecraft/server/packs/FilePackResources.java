// Stand-in for Minecraft's FilePackResources: a pack read from a zip (or jar) file's entries.
package net.minecraft.server.packs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;

public class FilePackResources implements PackResources {
    private final PackLocationInfo location;
    private final File file;
    private ZipFile zip;

    FilePackResources(PackLocationInfo location, File file) {
        this.location = location;
        this.file = file;
    }

    private ZipFile zip() {
        try {
            if (zip == null) zip = new ZipFile(file);
            return zip;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private IoSupplier<InputStream> entry(String name) {
        ZipEntry e = zip().getEntry(name);
        return e == null || e.isDirectory() ? null : IoSupplier.create(zip(), e);
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        return entry(String.join("/", elements));
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation loc) {
        return entry(packType.getDirectory() + "/" + loc.getNamespace() + "/" + loc.getPath());
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, ResourceOutput output) {
        String nsPrefix = packType.getDirectory() + "/" + namespace + "/";
        String prefix = path.isEmpty() ? nsPrefix : nsPrefix + path + "/";
        for (ZipEntry e : Collections.list(zip().entries())) {
            if (e.isDirectory() || !e.getName().startsWith(prefix)) continue;
            try {
                output.accept(ResourceLocation.fromNamespaceAndPath(namespace, e.getName().substring(nsPrefix.length())), IoSupplier.create(zip(), e));
            } catch (RuntimeException invalidName) {
                // not a valid resource location: skipped, as in the game
            }
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> out = new HashSet<>();
        String prefix = type.getDirectory() + "/";
        for (ZipEntry e : Collections.list(zip().entries())) {
            String name = e.getName();
            if (name.startsWith(prefix) && name.indexOf('/', prefix.length()) > prefix.length()) {
                out.add(name.substring(prefix.length(), name.indexOf('/', prefix.length())));
            }
        }
        return out;
    }

    @Override
    public PackLocationInfo location() {
        return location;
    }

    @Override
    public void close() {
        try {
            if (zip != null) zip.close();
            zip = null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class FileResourcesSupplier implements Pack.ResourcesSupplier {
        private final File content;

        public FileResourcesSupplier(Path content) {
            this(content.toFile());
        }

        public FileResourcesSupplier(File content) {
            this.content = content;
        }

        @Override
        public PackResources openPrimary(PackLocationInfo location) {
            return new FilePackResources(location, content);
        }

        @Override
        public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
            return openPrimary(location);
        }
    }
}
