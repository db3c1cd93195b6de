// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.chat;

public record PlayerChatMessage(java.util.UUID sender, String text) {
    public static PlayerChatMessage unsigned(java.util.UUID sender, String text) {
        return new PlayerChatMessage(sender, text);
    }

    public Component decoratedContent() {
        return Component.literal(text);
    }
}
