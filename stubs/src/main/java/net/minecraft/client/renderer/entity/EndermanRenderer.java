// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockDisplayContext;

public class EndermanRenderer {
    /** How a carried block is shown. */
    public static final BlockDisplayContext BLOCK_DISPLAY_CONTEXT = new BlockDisplayContext("enderman_carried");
}
