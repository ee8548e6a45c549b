// Stand-in for NeoForge's DeferredHolder: a registry key whose value and tags come from the registry once its DeferredRegister has registered it.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private T value;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    /** Called by DeferredRegister once the value is in the registry: resolves the registry's holder (value and tags). */
    @SuppressWarnings("unchecked")
    void bind(Registry<R> registry) {
        this.holder = registry.getHolder(key).orElseThrow(() -> new IllegalStateException("Not registered: " + key));
        this.value = (T) holder.value();
    }

    public Stream<TagKey<R>> tags() {
        return holder == null ? Stream.empty() : holder.tags();
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }

    public T value() {
        return get();
    }

    public boolean isBound() {
        return value != null;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public boolean is(ResourceLocation id) {
        return id.equals(key.location());
    }

    public boolean is(ResourceKey<R> resourceKey) {
        return resourceKey == key;
    }

    public boolean is(Predicate<ResourceKey<R>> filter) {
        return filter.test(key);
    }

    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DeferredHolder<?, ?> h && h.key == key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
