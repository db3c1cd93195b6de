package com.galnotra.iamenderman;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Attachments without serialize() start from their default after a reload. Only CALM is also
 * carried across death, via copyOnDeath.
 */
public final class EndermanAttachments {
    private EndermanAttachments() {
    }

    /**
     * The carried block is saved through optionalFieldOf, so an empty Optional writes no "state"
     * field. It is synced as a numeric block-state id, so client and server must share the same
     * block-state registry.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, IAmEnderman.MODID);

    /**
     * The block an enderman carries in its arms, encoded as a {@link BlockState}.
     * Synced to clients and saved with the player.
     */
    public static final Supplier<AttachmentType<Optional<BlockState>>> CARRIED_BLOCK = ATTACHMENTS.register(
            "carried_block",
            () -> AttachmentType.<Optional<BlockState>>builder(Optional::empty)
                    .serialize(BlockState.CODEC.optionalFieldOf("state"))
                    .sync(ByteBufCodecs.optional(ByteBufCodecs.idMapper(Block.BLOCK_STATE_REGISTRY)))
                    .build());

    /**
     * Whether the enderman is being stared at, which gives it the creepy look. Synced, not saved.
     */
    public static final Supplier<AttachmentType<Boolean>> CREEPY = ATTACHMENTS.register(
            "creepy",
            () -> AttachmentType.<Boolean>builder(() -> false)
                    .sync(ByteBufCodecs.BOOL)
                    .build());

    /**
     * Calm flag; saved, synced and kept across death.
     */
    public static final Supplier<AttachmentType<Boolean>> CALM = ATTACHMENTS.register(
            "calm",
            () -> AttachmentType.<Boolean>builder(() -> false)
                    .serialize(Codec.BOOL.fieldOf("calm"))
                    .sync(ByteBufCodecs.BOOL)
                    .copyOnDeath()
                    .build());

    /**
     * Marks a player that was spawned by the mod as a visitor.
     * Synced, but not saved to disk.
     */
    public static final Supplier<AttachmentType<Boolean>> IS_FAKE = ATTACHMENTS.register(
            "is_fake",
            () -> AttachmentType.<Boolean>builder(() -> false)
                    .sync(ByteBufCodecs.BOOL)
                    .build());

    /**
     * Server-side, non-persistent counters for an enderman body.
     */
    public static final Supplier<AttachmentType<ServerState>> SERVER_STATE = ATTACHMENTS.register(
            "server_state",
            () -> AttachmentType.<ServerState>builder(ServerState::new).build());

    /**
     * Mutable scratch state kept on the player.
     */
    public static final class ServerState {
        /**
         * This state is neither serialized nor synced. ServerState::new gives each player a fresh
         * instance holding these defaults.
         */
        public int stareTimer;
        /**
         * It starts at the lowest int, below any non-negative tick count.
         */
        public int lastStareSound = Integer.MIN_VALUE;
        public int ambientCooldown = 200;
    }
}
