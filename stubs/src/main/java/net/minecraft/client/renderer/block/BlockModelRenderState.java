// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.level.block.state.BlockState;

/** The block model to show this frame, or empty. */
public class BlockModelRenderState {
    public BlockState state;
    public BlockDisplayContext context;

    public void clear() {
        state = null;
        context = null;
    }

    public boolean isEmpty() {
        return state == null;
    }

    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
        if (state != null) {
            collector.submitBlock(poseStack, state, light, overlay, outlineColor);
        }
    }
}
