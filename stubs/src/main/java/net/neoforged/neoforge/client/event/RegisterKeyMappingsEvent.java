// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    public void register(KeyMapping mapping) {
        if (!KeyMapping.ALL.contains(mapping)) {
            KeyMapping.ALL.add(mapping);
        }
    }

    public void registerCategory(KeyMapping.Category category) {
        if (!KeyMapping.CATEGORIES.contains(category)) {
            KeyMapping.CATEGORIES.add(category);
        }
    }
}
