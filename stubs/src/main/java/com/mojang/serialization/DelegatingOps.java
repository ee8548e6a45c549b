// Stand-in for DataFixerUpper's DelegatingOps: DynamicOps forwarding to another.
package com.mojang.serialization;

import java.util.stream.Stream;

public abstract class DelegatingOps<T> implements DynamicOps<T> {
    protected final DynamicOps<T> delegate;

    public DelegatingOps(DynamicOps<T> delegate) { this.delegate = delegate; }

    @Override public T empty() { return delegate.empty(); }
    @Override public T emptyMap() { return delegate.emptyMap(); }
    @Override public T createString(String v) { return delegate.createString(v); }
    @Override public T createBoolean(boolean v) { return delegate.createBoolean(v); }
    @Override public T createList(Stream<T> input) { return delegate.createList(input); }
    @Override public DataResult<String> getStringValue(T input) { return delegate.getStringValue(input); }
    @Override public DataResult<Boolean> getBooleanValue(T input) { return delegate.getBooleanValue(input); }
    @Override public DataResult<Stream<T>> getStream(T input) { return delegate.getStream(input); }
    @Override public DataResult<T> get(T map, String key) { return delegate.get(map, key); }
    @Override public T set(T map, String key, T value) { return delegate.set(map, key, value); }
}
