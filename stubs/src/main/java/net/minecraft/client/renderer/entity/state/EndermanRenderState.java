// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.block.BlockModelRenderState;

public class EndermanRenderState extends net.minecraft.client.renderer.entity.state.HumanoidRenderState {
    public boolean isCreepy;
    public final BlockModelRenderState carriedBlock = new BlockModelRenderState();
}
