package com.galnotra.iamenderman.network;

import com.galnotra.iamenderman.Config;
import com.galnotra.iamenderman.EndermanTeleport;
import com.galnotra.iamenderman.IAmEnderman;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server payload asking the player to teleport. Either picks a random spot (random
 * mode) or moves to a manually aimed location. The target is validated server-side before any
 * teleport happens, so a modified client can't teleport anywhere it likes.
 */
public record TeleportPayload(boolean random, double x, double y, double z) implements CustomPacketPayload {
    public static final Type<TeleportPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath(IAmEnderman.MODID, "teleport"));

    /**
     * Encoding and decoding follow this order: random, x, y, z.
     */
    public static final StreamCodec<ByteBuf, TeleportPayload> CODEC = StreamCodec
            .composite(
                    ByteBufCodecs.BOOL, TeleportPayload::random,
                    ByteBufCodecs.DOUBLE, TeleportPayload::x,
                    ByteBufCodecs.DOUBLE, TeleportPayload::y,
                    ByteBufCodecs.DOUBLE, TeleportPayload::z,
                    TeleportPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleOnServer(final TeleportPayload payload, final IPayloadContext context) {
        // Player and world state are touched only inside this queued task, which runs on the
        // server thread rather than the network thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player) || !player.isAlive()
                    || player.isSpectator()) {
                return;
            }

            if (payload.random()) {
                EndermanTeleport.teleportRandomly(player);
                return;
            }

            // With a configured range of 16, targets up to 18 blocks away pass; squared distances
            // are compared, 324 here, so no square root is needed.
            double range = Config.TELEPORT_RANGE.get() + 2.0D; // a little slack over the configured range
            if (player.position().distanceToSqr(payload.x(), payload.y(), payload.z()) > range * range) {
                return; // clearly impossible target, don't even try
            }
            // An in-range aim that cannot be used still leads to a random teleport attempt.
            if (!EndermanTeleport.teleportTo(player, payload.x(), payload.y(), payload.z())) {
                // Aimed spot not usable -- fall back to random.
                EndermanTeleport.teleportRandomly(player);
            }
        });
    }
}
