// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends net.minecraft.client.renderer.entity.state.HumanoidRenderState {
    public int id;
    public boolean isSpectator;
}
