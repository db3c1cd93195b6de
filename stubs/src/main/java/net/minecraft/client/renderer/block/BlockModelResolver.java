// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.block.state.BlockState;

public class BlockModelResolver {
    /** Points the render state at the model of a block state; air shows nothing. */
    public void update(BlockModelRenderState target, BlockState state, BlockDisplayContext context) {
        if (state == null || state.isAir()) {
            target.clear();
            return;
        }
        target.state = state;
        target.context = context;
    }
}
