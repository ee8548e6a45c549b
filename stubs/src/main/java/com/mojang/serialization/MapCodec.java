// Stand-in for DataFixerUpper's MapCodec: reads/writes fields of a map value (simplified: the whole map T, not MapLike).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);
    public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map);

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix == null || prefix.equals(ops.empty()) ? ops.emptyMap() : prefix);
            }
            // Decodes the input as is; the library first reads it as a map and fails when it is
            // not one.
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return self.decode(ops, input).map(a -> Pair.of(a, input)); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, T map) { return self.decode(ops, map).map(to); }
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T map) { return self.encode(from.apply(input), ops, map); }
        };
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, T map) { return DataResult.success(value.get()); }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T map) { return DataResult.success(map); }
        };
    }
}
