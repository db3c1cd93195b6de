// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER }
