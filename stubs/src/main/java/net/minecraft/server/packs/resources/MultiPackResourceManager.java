// Stand-in for Minecraft's MultiPackResourceManager: resources of one type over a stack of packs (later packs win);
// classPath(type) stacks the class path roots (directories and jars) and the always-active packs the host found.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.Pack;

public class MultiPackResourceManager implements ResourceManager {
    public static final Map<PackType, List<Pack>> MOD_PACKS = new EnumMap<>(PackType.class);
    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = packs;
    }

    public static Path path(URL url) {
        try {
            URI uri = url.toURI();
            try {
                return Path.of(uri);
            } catch (FileSystemNotFoundException e) {
                FileSystems.newFileSystem(uri, Map.of());
                return Path.of(uri);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static MultiPackResourceManager classPath(PackType type) {
        List<PackResources> stack = new ArrayList<>();
        try {
            for (URL url : Collections.list(MultiPackResourceManager.class.getClassLoader().getResources(type.getDirectory()))) {
                stack.addFirst(new PathPackResources(null, path(url).getParent()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Pack p : MOD_PACKS.getOrDefault(type, List.of())) {
            if (p.getDefaultPosition() == Pack.Position.TOP) stack.add(p.open());
            else stack.addFirst(p.open());
        }
        return new MultiPackResourceManager(type, stack);
    }

    @Override
    public Set<String> getNamespaces() {
        return packs.stream().flatMap(p -> p.getNamespaces(type).stream()).collect(Collectors.toSet());
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        List<Resource> stack = getResourceStack(location);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.getLast());
    }

    @Override
    public List<Resource> getResourceStack(ResourceLocation location) {
        return packs.stream().filter(p -> p.getResource(type, location) != null).map(p -> new Resource(p, p.getResource(type, location))).toList();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        listResourceStacks(path, filter).forEach((k, v) -> out.put(k, v.getLast()));
        return out;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> out = new TreeMap<>();
        for (PackResources pack : packs) {
            for (String ns : pack.getNamespaces(type)) {
                pack.listResources(type, ns, path, (loc, stream) -> {
                    if (filter.test(loc)) out.computeIfAbsent(loc, k -> new ArrayList<>()).add(new Resource(pack, stream));
                });
            }
        }
        return out;
    }
}
