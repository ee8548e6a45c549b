// Stand-in for DataFixerUpper's Codec: encode/decode a value through DynamicOps (small subset).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public interface Codec<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return new Codec<>() {
            // The prefix is never used, so nothing in it survives; the library merges the encoded
            // list into it.
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.result().isEmpty()) return DataResult.error(() -> "Bad list element " + a);
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(s -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) s::iterator) {
                        DataResult<A> r = element.parse(ops, t);
                        if (r.result().isEmpty()) return DataResult.error(() -> "Bad list element " + t);
                        out.add(r.getOrThrow());
                    }
                    // The second element is the whole input; the library gives a list of the
                    // elements that failed.
                    return DataResult.success(Pair.of(out, input));
                });
            }
        };
    }

    static <A> Codec<A> unit(Supplier<A> value) { return MapCodec.unit(value).codec(); }

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createString(input)); }
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) { return ops.getStringValue(input).map(s -> Pair.of(s, ops.empty())); }
    };
}
