package com.galnotra.iamenderman.fakeplayer;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

import org.jspecify.annotations.Nullable;

/**
 * A server player whose inputs come from a BotBrain instead of a network
 * client, connected through a FakeConnection.
 */
public class FakeServerPlayer extends ServerPlayer implements Impostor {
    private final FakeConnection fakeConnection;
    private final BotBrain brain;

    /**
     * Uses default client settings, since there is no client to report any.
     */
    public FakeServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile,
                            FakeConnection fakeConnection, VisitorData.Visitor visitor) {
        super(server, level, profile, ClientInformation.createDefault());
        this.fakeConnection = fakeConnection;
        this.brain = new BotBrain(this, visitor);
    }

    public BotBrain brain() {
        return brain;
    }

    public FakeConnection fakeConnection() {
        return fakeConnection;
    }

    /** Movement is decided on the server; there is no client to trust. */
    @Override
    public boolean isClientAuthoritative() {
        return false;
    }

    @Override
    public boolean isFakePlayer() {
        return true;
    }

    @Override
    public void tick() {
        // If super.tick removed the player, it must not act any further.
        super.tick();
        if (isRemoved()) {
            return;
        }
        if (isAlive()) {
            // The brain sets this tick's inputs before doTick applies them.
            brain.tick();
        } else {
            // A dead bot keeps no inputs until it respawns.
            brain.clearInputs();
        }
        doTick();
        // Drained last, after everything this tick sent.
        fakeConnection.drain();
    }

    /** Bots have no client, so no menu is ever opened. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider menu, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        // An empty result tells callers that no menu opened.
        return OptionalInt.empty();
    }

    @Override
    public void openHorseInventory(AbstractHorse horse, Container container) {
    }
}
