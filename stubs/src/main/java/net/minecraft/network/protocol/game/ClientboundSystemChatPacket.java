// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.protocol.game;

/** A system line for the chat, or for the action bar when overlay is set. */
public record ClientboundSystemChatPacket(net.minecraft.network.chat.Component content, boolean overlay) implements net.minecraft.network.protocol.Packet<Object> {
}
