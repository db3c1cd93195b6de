// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class ChatType {
    public static final ResourceKey<ChatType> CHAT = ResourceKey.create(Registries.CHAT_TYPE, Identifier.withDefaultNamespace("chat"));

    public static Bound bind(ResourceKey<ChatType> type, Entity entity) {
        return new Bound(type, entity.getDisplayName());
    }

    /** A chat type with the sender's name. */
    public record Bound(ResourceKey<ChatType> chatType, Component name) {
        public Component decorate(Component content) {
            return Component.translatable("chat.type.text", name, content);
        }
    }
}
