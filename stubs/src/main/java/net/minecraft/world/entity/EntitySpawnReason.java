// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, COMMAND, EVENT, CONVERSION, LOAD, TRIGGERED
}
