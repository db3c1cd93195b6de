// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.protocol.game;

public record ClientboundSetActionBarTextPacket(net.minecraft.network.chat.Component text) implements net.minecraft.network.protocol.Packet<Object> {
}
