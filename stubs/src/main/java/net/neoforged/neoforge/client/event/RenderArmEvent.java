// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.entity.HumanoidArm;

/** Before a first-person arm (empty hand) is drawn; cancelling skips the vanilla arm. */
public class RenderArmEvent extends net.neoforged.bus.api.Event implements net.neoforged.bus.api.ICancellableEvent {
    private final PoseStack poseStack;
    private final SubmitNodeCollector collector;
    private final int lightCoords;
    private final AbstractClientPlayer avatar;
    private final HumanoidArm arm;

    public RenderArmEvent(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, AbstractClientPlayer avatar, HumanoidArm arm) {
        this.poseStack = poseStack;
        this.collector = collector;
        this.lightCoords = lightCoords;
        this.avatar = avatar;
        this.arm = arm;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public SubmitNodeCollector getSubmitNodeCollector() {
        return collector;
    }

    public int getLightCoords() {
        return lightCoords;
    }

    public AbstractClientPlayer getAvatar() {
        return avatar;
    }

    public HumanoidArm getArm() {
        return arm;
    }
}
