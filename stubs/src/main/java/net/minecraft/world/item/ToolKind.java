// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

/** The kinds of tools and which blocks they mine fast. */
public enum ToolKind { PICKAXE, AXE, SHOVEL, SWORD }
