// Stand-in for the host, written from what the mod calls.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.jspecify.annotations.Nullable;

/** Values by id, in registration order. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** Host: adds the value under the id and returns it. */
    <V extends T> V register(Identifier id, V value);

    @Nullable T getValue(@Nullable Identifier id);

    @Nullable Identifier getKey(T value);

    Optional<Holder.Reference<T>> get(Identifier id);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key.identifier()).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }
}
