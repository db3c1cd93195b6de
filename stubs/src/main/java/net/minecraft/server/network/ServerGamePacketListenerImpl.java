// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.network;

import net.minecraft.ChatFormatting;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server end of one player's connection: sends packets and takes the client's chat and commands. */
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public final Connection connection;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.connection = this;
    }

    public void send(Packet<?> packet) {
        player.recordPacket(packet);
        connection.send(packet);
    }

    /** Runs the player's movement tick, as packets from the client would. */
    public void tick() {
        player.doTick();
    }

    /** A chat line typed by the client. */
    public void handleChat(String text) {
        server.getPlayerList().broadcastChatMessage(PlayerChatMessage.unsigned(player.getUUID(), text), player, ChatType.bind(ChatType.CHAT, player));
    }

    /** A command typed by the client, without or with the leading '/'. */
    public void handleChatCommand(String command) {
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public void disconnect(Component reason) {
        player.sendSystemMessage(reason);
        player.disconnect();
        server.invalidateStatus();
        server.getPlayerList().broadcastSystemMessage(Component.translatable("multiplayer.player.left", player.getDisplayName()).withStyle(ChatFormatting.YELLOW), false);
        server.getPlayerList().remove(player);
    }
}
