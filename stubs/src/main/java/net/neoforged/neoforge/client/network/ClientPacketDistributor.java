// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.client.network;

import java.util.function.Consumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    /** Where payloads for the server go after their trip through the codec; set by the server side (or a test). */
    public static Consumer<CustomPacketPayload> serverSink;

    private ClientPacketDistributor() {
    }

    /** Encodes each payload with its registered StreamCodec, decodes it again and hands the copy to the server. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... others) {
        send(payload);
        for (CustomPacketPayload other : others) {
            send(other);
        }
    }

    private static void send(CustomPacketPayload payload) {
        CustomPacketPayload copy = PayloadRegistrar.encodeDecode(payload);
        if (serverSink != null) {
            serverSink.accept(copy);
        }
    }
}
