// Stand-in for the host, written from what the mod calls.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** A data format: how to build and read numbers, strings, lists and string-keyed maps. */
public interface DynamicOps<T> {
    T createByte(byte value);

    T createInt(int value);

    T createLong(long value);

    T createString(String value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);

    default T createBoolean(boolean value) {
        return createByte((byte) (value ? 1 : 0));
    }

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.intValue() != 0);
    }
}
