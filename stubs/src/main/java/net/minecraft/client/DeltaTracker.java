// Stand-in for the host, written from what the mod calls.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = realTime -> 0.0f;
    DeltaTracker ONE = realTime -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
