// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;

/** Fired once per registry on each mod bus; entries for that registry are made and stored. */
public class RegisterEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier id, Supplier<T> value) {
        if (!key.equals(registryKey)) return;
        T object = value.get();
        if (key.equals(NeoForgeRegistries.ATTACHMENT_TYPES)) {
            NeoForgeRegistries.ATTACHMENT_TYPE_IDS.put(id, (AttachmentType<?>) object);
        } else if (key.equals(Registries.ENTITY_TYPE)) {
            ((Registry) BuiltInRegistries.ENTITY_TYPE).register(id, object);
        }
    }
}
