// Stand-in for Minecraft's MultiPackResourceManager: resources of one type over a stack of packs (later packs win);
// classPath(type) builds the stack from the class path (directories and jars) plus the always-active packs the host found.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;

public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    /** Always-active packs found by the loader's AddPackFindersEvent, per type (the host fills this). */
    public static final Map<PackType, List<Pack>> MOD_PACKS = new EnumMap<>(PackType.class);

    private final PackType type;
    private final List<PackResources> packs;

    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    /** Every class-path root holding &lt;type dir&gt;/ (first on the class path wins), then MOD_PACKS on top (BOTTOM ones below). */
    public static MultiPackResourceManager classPath(PackType type) {
        List<PackResources> stack = new ArrayList<>();
        List<Pack> mod = MOD_PACKS.getOrDefault(type, List.of());
        mod.stream().filter(p -> p.getDefaultPosition() == Pack.Position.BOTTOM).forEach(p -> stack.add(p.open()));
        try {
            List<URL> roots = Collections.list(MultiPackResourceManager.class.getClassLoader().getResources(type.getDirectory()));
            Collections.reverse(roots);
            for (URL url : roots) {
                PackLocationInfo info = new PackLocationInfo("classpath/" + url, Component.literal(url.toString()), PackSource.BUILT_IN, Optional.empty());
                if (url.getProtocol().equals("jar")) {
                    stack.add(new FilePackResources.FileResourcesSupplier(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())).openPrimary(info));
                } else if (url.getProtocol().equals("file")) {
                    stack.add(new PathPackResources(info, Path.of(url.toURI()).getParent()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        mod.stream().filter(p -> p.getDefaultPosition() == Pack.Position.TOP).forEach(p -> stack.add(p.open()));
        return new MultiPackResourceManager(type, stack);
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> out = new LinkedHashSet<>();
        packs.forEach(p -> out.addAll(p.getNamespaces(type)));
        return out;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            var stream = packs.get(i).getResource(type, location);
            if (stream != null) return Optional.of(new Resource(packs.get(i), stream));
        }
        return Optional.empty();
    }

    @Override
    public List<Resource> getResourceStack(ResourceLocation location) {
        List<Resource> out = new ArrayList<>();
        for (PackResources pack : packs) {
            var stream = pack.getResource(type, location);
            if (stream != null) out.add(new Resource(pack, stream));
        }
        return out;
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (PackResources pack : packs) {
            for (String ns : pack.getNamespaces(type)) {
                pack.listResources(type, ns, path, (loc, stream) -> {
                    if (filter.test(loc)) out.put(loc, new Resource(pack, stream));
                });
            }
        }
        return out;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (PackResources pack : packs) {
            for (String ns : pack.getNamespaces(type)) {
                pack.listResources(type, ns, path, (loc, stream) -> {
                    if (filter.test(loc)) out.computeIfAbsent(loc, k -> new ArrayList<>()).add(new Resource(pack, stream));
                });
            }
        }
        return out;
    }

    @Override
    public Stream<PackResources> listPacks() {
        return packs.stream();
    }

    @Override
    public void close() {
        packs.forEach(PackResources::close);
    }
}
