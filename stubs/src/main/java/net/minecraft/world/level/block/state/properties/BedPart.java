// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { FOOT, HEAD }
