// Stand-in for the host, written from what the mod calls.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

import org.jspecify.annotations.Nullable;

/** One end of a connection: sent packets are written to its netty channel. */
public class Connection extends SimpleChannelInboundHandler<Packet<?>> {
    private @Nullable Channel channel;
    private boolean readOnly;
    private boolean disconnected;

    public Connection(PacketFlow receiving) {
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        channel = ctx.channel();
    }

    /** The stand-in handles no packets coming in over a channel. */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Packet<?> packet) {
    }

    public void send(Packet<?> packet) {
        send(packet, null, true);
    }

    public void send(Packet<?> packet, @Nullable ChannelFutureListener listener, boolean flush) {
        if (disconnected || readOnly || channel == null || !channel.isOpen()) return;
        var future = flush ? channel.writeAndFlush(packet) : channel.write(packet);
        if (listener != null) future.addListener(listener);
    }

    public void setReadOnly() {
        readOnly = true;
    }

    public void handleDisconnection() {
        disconnected = true;
    }
}
