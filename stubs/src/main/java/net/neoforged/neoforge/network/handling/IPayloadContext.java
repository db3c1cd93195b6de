// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** What a payload handler is told: who sent it, and how to run work on the game thread. */
public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
