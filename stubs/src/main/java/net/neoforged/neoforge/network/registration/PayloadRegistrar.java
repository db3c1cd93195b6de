// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Records the payloads mods register; the host's network code encodes, decodes and dispatches through REGISTRATIONS. */
public class PayloadRegistrar {
    /**
     * Global map found only in this stub, not in NeoForge; registering a type again overwrites its
     * entry.
     */
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTRATIONS = new ConcurrentHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) { this.version = version; }

    /**
     * NeoForge wants a RegistryFriendlyByteBuf codec here; this stub takes any ByteBuf codec.
     */
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type, new Registration<>(type, codec, handler, true, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTRATIONS.put(type, new Registration<>(type, codec, handler, false, version));
        return this;
    }

    public static Registration<?> get(CustomPacketPayload.Type<?> type) { return REGISTRATIONS.get(type); }

    /** Writes the payload with its registered codec into a fresh buffer and reads a copy back, as a connection would. */
    public static CustomPacketPayload encodeDecode(CustomPacketPayload payload) {
        // No such method exists in NeoForge itself.
        Registration<?> registration = REGISTRATIONS.get(payload.type());
        if (registration == null) throw new IllegalStateException("Payload type was never registered: " + payload.type());
        ByteBuf buf = Unpooled.buffer();
        try {
            registration.encode(buf, payload);
            return registration.decode(buf);
        } finally {
            buf.release();
        }
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {
        @SuppressWarnings("unchecked")
        public void encode(ByteBuf buf, CustomPacketPayload payload) { codec.encode(buf, (T) payload); }

        public T decode(ByteBuf buf) { return codec.decode(buf); }

        @SuppressWarnings("unchecked")
        public void handle(CustomPacketPayload payload, IPayloadContext context) { handler.handle((T) payload, context); }
    }
}
