// Stand-in for NeoForge's DeferredHolder: a registry key whose value and tags come from the registry once its DeferredRegister has registered it.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /**
     * The holder is set only here, by DeferredRegister; NeoForge's holder looks the key up itself
     * when first read.
     */
    void bind(Registry<R> registry) {
        holder = registry.getHolder(key).orElseThrow();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return (T) holder.value();
    }

    @Override
    public R value() { return get(); }

    @Override
    public boolean isBound() { return holder != null; }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public Stream<TagKey<R>> tags() { return holder == null ? Stream.empty() : holder.tags(); }
}
