// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    /** Every registry some DeferredRegister was attached for; the loader fires RegisterEvent for each. */
    public static final Set<ResourceKey<? extends Registry<?>>> USED_KEYS = Collections.synchronizedSet(new LinkedHashSet<>());

    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<DeferredHolder<T, ? extends T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /**
     * NeoForge throws on a repeated name or once RegisterEvent has fired; this stub appends
     * regardless.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(Identifier.fromNamespaceAndPath(namespace, name), factory);
        entries.add(holder);
        return holder;
    }

    /**
     * A second call adds another listener here, where NeoForge throws.
     */
    public void register(IEventBus bus) {
        USED_KEYS.add(registryKey);
        bus.addListener(RegisterEvent.class, event -> {
            for (DeferredHolder<T, ? extends T> holder : entries) event.register(registryKey, holder.getId(), holder::get);
        });
    }

    public List<DeferredHolder<T, ? extends T>> getEntries() { return Collections.unmodifiableList(entries); }

    public ResourceKey<? extends Registry<T>> getRegistryKey() { return registryKey; }
}
