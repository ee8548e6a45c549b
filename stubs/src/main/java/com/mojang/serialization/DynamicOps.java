// Stand-in for DataFixerUpper's DynamicOps: how codecs build and read a data format (subset; get/set are abstract here).
package com.mojang.serialization;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T emptyMap();
    T createString(String v);
    T createBoolean(boolean v);
    T createList(Stream<T> input);
    DataResult<String> getStringValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<T> get(T map, String key);
    T set(T map, String key, T value);
}
