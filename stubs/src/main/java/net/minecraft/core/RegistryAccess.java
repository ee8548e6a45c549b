// Stand-in for Minecraft's RegistryAccess: a set of registries (built-in + data-driven) by key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);
    Stream<RegistryAccess.RegistryEntry<?>> registries();

    @Override default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(Registry::asLookup);
    }

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /**
     * Wraps the current registries without freezing them, so registration still works afterwards;
     * vanilla also calls freeze() on each registry.
     */
    default RegistryAccess.Frozen freeze() { return new ImmutableRegistryAccess(registries().toList()).freeze(); }

    /** A live view over a registry of registries (e.g. BuiltInRegistries.REGISTRY). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static RegistryAccess.Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> root) {
        return new RegistryAccess.Frozen() {
            @Override public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) { return Optional.ofNullable((Registry<T>) root.get((ResourceKey) key)); }
            @Override public Stream<RegistryEntry<?>> registries() { return root.stream().map(r -> new RegistryEntry(r.key(), r)); }
        };
    }

    interface Frozen extends RegistryAccess {
        @Override default RegistryAccess.Frozen freeze() { return this; }
    }

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(List<?> registries) {
            for (Object r : registries) {
                // A later registry with a key already seen replaces the earlier one here, whereas
                // vanilla collects into a Guava ImmutableMap and throws on duplicate keys.
                Registry<?> reg = r instanceof RegistryEntry<?> e ? e.value() : (Registry<?>) r;
                this.registries.put(reg.key(), reg);
            }
        }

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) { this.registries.putAll(registries); }

        @Override @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.ofNullable((Registry<E>) registries.get(key)); }

        @Override @SuppressWarnings({"unchecked", "rawtypes"})
        public Stream<RegistryEntry<?>> registries() { return registries.values().stream().map(r -> new RegistryEntry(r.key(), r)); }

        @Override public RegistryAccess.Frozen freeze() {
            ImmutableRegistryAccess self = this;
            return new Frozen() {
                @Override public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return self.registry(key); }
                @Override public Stream<RegistryEntry<?>> registries() { return self.registries(); }
            };
        }
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {}
}
