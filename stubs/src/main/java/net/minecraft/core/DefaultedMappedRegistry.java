// Stand-in for Minecraft's DefaultedMappedRegistry: unknown names and values map to the default entry ("minecraft:air" ...).
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean hasIntrusiveHolders) {
        super(key, lifecycle);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    /**
     * Unlike Minecraft, byId and getId have no default fallback: unknown ids give null, unknown
     * values -1.
     */
    @Override public ResourceLocation getKey(T value) { ResourceLocation k = super.getKey(value); return k == null ? defaultKey : k; }
    @Override public T get(ResourceLocation name) { T t = super.get(name); return t == null ? super.get(defaultKey) : t; }
    @Override public Optional<T> getOptional(ResourceLocation name) { return Optional.ofNullable(super.get(name)); }
}
