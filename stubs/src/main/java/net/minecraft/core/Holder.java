// Stand-in for the host, written from what the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
    }

    /** A registered entry: its key and value. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
