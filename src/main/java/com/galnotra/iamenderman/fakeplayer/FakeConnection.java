package com.galnotra.iamenderman.fakeplayer;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

import org.jspecify.annotations.Nullable;

/// Sztuczne polaczenie sieciowe dla bota. Nie ma prawdziwego klienta, wiec
/// wysylane pakiety sa po prostu pomijane.
public final class FakeConnection extends Connection {

    /**
     * Passing this adds the connection to the channel's pipeline, so it gets a channel without any
     * socket.
     */
    private final EmbeddedChannel embeddedChannel = new EmbeddedChannel(this);

    public FakeConnection() {
        super(PacketFlow.SERVERBOUND);
    }

    /**
     * Outgoing packets are dropped.
     */
    @Override public void send(Packet<?> packet, @Nullable ChannelFutureListener sendListener, boolean flush) {}

    @Override public void setReadOnly() {}

    // Brak prawdziwego polaczenia, wiec nie ma czego sprzatac
    @Override public void handleDisconnection() {}

    /// Czysci wiadomosci zalegajace w kanale embedded.
    public void drain() {
        embeddedChannel.outboundMessages().clear();
        embeddedChannel.inboundMessages().clear();
    }

    public void shutdown() {
        // Pending messages are cleared before the channel is closed.
        drain();
        embeddedChannel.close();
    }
}
