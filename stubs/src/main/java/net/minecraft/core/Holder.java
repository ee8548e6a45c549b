// Stand-in for Minecraft's Holder: a (possibly registered, tagged) reference to a value.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();
    boolean isBound();
    Optional<ResourceKey<T>> unwrapKey();
    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }
    default boolean is(TagKey<T> tag) { return tags().anyMatch(tag::equals); }
    default Stream<TagKey<T>> tags() { return Stream.empty(); }
    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public boolean isBound() { return true; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    class Reference<T> implements Holder<T> {
        private Set<TagKey<T>> tags = Set.of();
        private ResourceKey<T> key;
        private T value;

        protected Reference(ResourceKey<T> key) { this.key = key; }

        public static <T> Holder.Reference<T> createStandAlone(ResourceKey<T> key) { return new Reference<>(key); }
        public ResourceKey<T> key() { return key; }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "'");
            return value;
        }

        @Override public boolean isBound() { return value != null; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public Stream<TagKey<T>> tags() { return tags.stream(); }
        void bindValue(T newValue) { value = newValue; }
        void bindTags(Collection<TagKey<T>> newTags) { tags = Set.copyOf(newTags); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
