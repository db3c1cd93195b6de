// Stand-in for the host (Minecraft, NeoForge or a Mojang library), written from what the mod calls.
package net.minecraft.network;

import java.util.function.Consumer;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

import org.jspecify.annotations.Nullable;

/**
 * One end of a connection. Sent packets go to the host's receiver when one is set (the local
 * client), else into the netty channel; packets read from the channel go to the inbound handler.
 */
public class Connection extends SimpleChannelInboundHandler<Packet<?>> {
    private final PacketFlow receiving;
    private @Nullable Channel channel;
    private boolean readOnly;
    private boolean disconnected;
    private @Nullable Component disconnectReason;
    /** Host hook: gets every packet this end sends. */
    public @Nullable Consumer<Packet<?>> receiver;
    /** Host hook: gets every packet read from the channel. */
    public @Nullable Consumer<Packet<?>> inbound;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        channel = ctx.channel();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
        if (!disconnected && inbound != null) inbound.accept(packet);
    }

    public void send(Packet<?> packet) {
        send(packet, null, true);
    }

    public void send(Packet<?> packet, @Nullable ChannelFutureListener listener, boolean flush) {
        if (disconnected || readOnly) return;
        if (receiver != null) {
            receiver.accept(packet);
        } else if (channel != null && channel.isOpen()) {
            var future = flush ? channel.writeAndFlush(packet) : channel.write(packet);
            if (listener != null) future.addListener(listener);
        }
    }

    public void setReadOnly() {
        readOnly = true;
    }

    public void disconnect(Component reason) {
        disconnectReason = reason;
        if (channel != null && channel.isOpen()) channel.close();
        handleDisconnection();
    }

    public void handleDisconnection() {
        disconnected = true;
    }
}
