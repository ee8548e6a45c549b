// Stand-in for Minecraft's Registry: key/id/value/holder/tag lookups and the static register helpers.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();
    ResourceLocation getKey(T value);
    int getId(T value);
    T byId(int id);
    T get(ResourceKey<T> key);
    T get(ResourceLocation name);
    default Optional<T> getOptional(ResourceLocation name) { return Optional.ofNullable(get(name)); }
    default Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(get(key)); }
    Set<ResourceLocation> keySet();
    Set<Map.Entry<ResourceKey<T>, T>> entrySet();
    default Stream<T> stream() { return StreamSupport.stream(spliterator(), false); }
    boolean containsKey(ResourceLocation name);
    Optional<Holder.Reference<T>> getHolder(ResourceLocation location);
    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);
    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key)); }
    Holder<T> wrapAsHolder(T value);
    Stream<Holder.Reference<T>> holders();
    /** Sets the contents of the given tags (tags not in the map keep theirs). */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);
    HolderLookup.RegistryLookup<T> asLookup();
    /**
     * Unlike Minecraft, freezing changes nothing: entries can still be registered afterwards and
     * no check for unbound holders runs.
     */
    default Registry<T> freeze() { return this; }

    static <T> T register(Registry<? super T> registry, String name, T value) { return register(registry, ResourceLocation.parse(name), value); }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        return register(registry, ResourceKey.create(registry.key(), name), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((WritableRegistry<V>) registry).register(key, value, RegistrationInfo.BUILT_IN);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return ((WritableRegistry<T>) registry).register(key, value, RegistrationInfo.BUILT_IN);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation name, T value) {
        return registerForHolder(registry, ResourceKey.create(registry.key(), name), value);
    }
}
