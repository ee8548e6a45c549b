// Stand-in for Minecraft's HolderSet: a list of holders, either direct or a named tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();
    boolean contains(Holder<T> holder);
    Optional<TagKey<T>> unwrapKey();

    @SafeVarargs
    static <T> HolderSet.Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }
    static <T> HolderSet.Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
        /**
         * Unlike Minecraft, which compares holders, this also matches any entry wrapping the very
         * same value, so a direct holder counts as contained beside its registered reference.
         */
        @Override public boolean contains(Holder<T> h) { return contents.stream().anyMatch(c -> c == h || c.value() == h.value()); }
    }

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private List<Holder<T>> contents = List.of();

        Named(TagKey<T> key) { this.key = key; }

        void bind(List<Holder<T>> newContents) { contents = List.copyOf(newContents); }
        public TagKey<T> key() { return key; }
        @Override public Stream<Holder<T>> stream() { return contents.stream(); }
        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }
        @Override public boolean contains(Holder<T> holder) { return holder.is(key); }
    }
}
