// Stand-in for Minecraft's PathPackResources: a pack read from a directory (or any nio Path, e.g. inside a zip).
package net.minecraft.server.packs;

import java.io.*;
import java.nio.file.*;
import java.util.Set;
import java.util.stream.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final Path root;

    /**
     * The location is dropped; Minecraft's keeps it as the pack's identity.
     */
    public PathPackResources(PackLocationInfo location, Path root) {
        this.root = root;
    }

    private IoSupplier<InputStream> file(String path) {
        Path p = root.resolve(path);
        return Files.isRegularFile(p) ? IoSupplier.create(p) : null;
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        return file(String.join("/", elements));
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation loc) {
        return file(packType.getDirectory() + "/" + loc.getNamespace() + "/" + loc.getPath());
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, ResourceOutput output) {
        Path nsRoot = root.resolve(packType.getDirectory() + "/" + namespace), dir = nsRoot.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).sorted().forEach(f -> {
                ResourceLocation id = ResourceLocation.tryParse(namespace + ":" + nsRoot.relativize(f).toString().replace('\\', '/'));
                if (id != null) output.accept(id, IoSupplier.create(f));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        try (Stream<Path> list = Files.list(root.resolve(type.getDirectory()))) {
            return list.filter(Files::isDirectory).map(p -> p.getFileName().toString().replace("/", "")).collect(Collectors.toSet());
        } catch (IOException e) {
            return Set.of();
        }
    }

    public record PathResourcesSupplier(Path content) implements Pack.ResourcesSupplier {
        @Override
        public PackResources openPrimary(PackLocationInfo location) {
            return new PathPackResources(location, content);
        }
    }
}
