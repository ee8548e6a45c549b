// Stand-in for Minecraft's PathPackResources: a pack read from a directory (or any nio Path, e.g. inside a jar).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources implements PackResources {
    private final PackLocationInfo location;
    private final Path root;

    public PathPackResources(PackLocationInfo location, Path root) {
        this.location = location;
        this.root = root;
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        Path path = root;
        for (String e : elements) path = path.resolve(e);
        return Files.isRegularFile(path) ? IoSupplier.create(path) : null;
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType packType, ResourceLocation loc) {
        Path path = root.resolve(packType.getDirectory()).resolve(loc.getNamespace());
        for (String e : loc.getPath().split("/")) path = path.resolve(e);
        return Files.isRegularFile(path) ? IoSupplier.create(path) : null;
    }

    @Override
    public void listResources(PackType packType, String namespace, String path, ResourceOutput output) {
        Path nsRoot = root.resolve(packType.getDirectory()).resolve(namespace);
        Path dir = nsRoot;
        for (String e : path.split("/")) if (!e.isEmpty()) dir = dir.resolve(e);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                String rel = String.join("/", List.of(nsRoot.relativize(file).toString().split("[/\\\\]")));
                try {
                    output.accept(ResourceLocation.fromNamespaceAndPath(namespace, rel), IoSupplier.create(file));
                } catch (RuntimeException invalidName) {
                    // not a valid resource location: skipped, as in the game
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        Set<String> out = new HashSet<>();
        Path dir = root.resolve(type.getDirectory());
        if (!Files.isDirectory(dir)) return out;
        try (Stream<Path> list = Files.list(dir)) {
            list.filter(Files::isDirectory).forEach(p -> out.add(p.getFileName().toString().replace("/", "")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    @Override
    public PackLocationInfo location() {
        return location;
    }

    @Override
    public void close() {
    }

    public static class PathResourcesSupplier implements Pack.ResourcesSupplier {
        private final Path content;

        public PathResourcesSupplier(Path content) {
            this.content = content;
        }

        @Override
        public PackResources openPrimary(PackLocationInfo location) {
            return new PathPackResources(location, content);
        }

        @Override
        public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
            return openPrimary(location);
        }
    }
}
