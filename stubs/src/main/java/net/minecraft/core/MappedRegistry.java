// Stand-in for Minecraft's MappedRegistry: entries keyed by ResourceLocation with stable int ids, Holder.References and tags.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();
    private final HolderLookup.RegistryLookup<T> lookup = new HolderLookup.RegistryLookup<>() {
        @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return getHolder(k); }
        @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }
    };

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) { this.key = key; }
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) { this(key, lifecycle); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public Holder.Reference<T> register(ResourceKey<T> entryKey, T value, RegistrationInfo info) {
        // Only a repeated name is rejected; Minecraft also throws on a value already registered,
        // while here the value gets a second entry and getKey and getId then answer with the newer
        // one.
        if (byLocation.containsKey(entryKey.location())) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        Holder.Reference<T> ref = Holder.Reference.createStandAlone(entryKey);
        ref.bindValue(value);
        byLocation.put(entryKey.location(), ref);
        byValue.put(value, ref);
        byId.add(ref);
        return ref;
    }

    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    @Override public int getId(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? -1 : byId.indexOf(r); }
    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }
    @Override public T get(ResourceKey<T> k) { return get(k.location()); }
    @Override public T get(ResourceLocation name) { Holder.Reference<T> r = byLocation.get(name); return r == null ? null : r.value(); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation location) { return Optional.ofNullable(byLocation.get(location)); }
    @Override public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> k) { return getHolder(k.location()); }
    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }
    @Override public Set<ResourceLocation> keySet() { return byLocation.keySet(); }
    @Override public boolean containsKey(ResourceLocation name) { return byLocation.containsKey(name); }
    @Override public Stream<Holder.Reference<T>> holders() { return byId.stream(); }
    @Override public HolderLookup.RegistryLookup<T> asLookup() { return lookup; }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> map = new LinkedHashMap<>();
        byId.forEach(r -> map.put(r.key(), r.value()));
        return map.entrySet();
    }

    @Override public void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        newTags.forEach((tag, holders) -> tags.computeIfAbsent(tag, HolderSet.Named::new).bind(holders));
        Map<T, Set<TagKey<T>>> perValue = new IdentityHashMap<>();
        tags.forEach((tag, set) -> set.forEach(h -> perValue.computeIfAbsent(h.value(), v -> new HashSet<>()).add(tag)));
        byId.forEach(r -> r.bindTags(perValue.getOrDefault(r.value(), Set.of())));
    }

    @Override public String toString() { return "Registry[" + key + "]"; }
}
