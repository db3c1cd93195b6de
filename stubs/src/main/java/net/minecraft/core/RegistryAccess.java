// Stand-in for the host, written from what the mod calls.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** All registries; the stand-in has one instance, backed by BuiltInRegistries. */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess INSTANCE = new RegistryAccess() {
        @Override
        public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return BuiltInRegistries.lookup(key);
        }
    };

    static RegistryAccess get() {
        return INSTANCE;
    }
}
