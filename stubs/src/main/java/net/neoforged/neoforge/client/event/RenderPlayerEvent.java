// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;

public abstract class RenderPlayerEvent<S extends net.minecraft.client.renderer.entity.state.AvatarRenderState> extends net.neoforged.bus.api.Event {
    private final S renderState;
    private final PoseStack poseStack;
    private final SubmitNodeCollector collector;

    protected RenderPlayerEvent(S renderState, PoseStack poseStack, SubmitNodeCollector collector) {
        this.renderState = renderState;
        this.poseStack = poseStack;
        this.collector = collector;
    }

    public S getRenderState() {
        return renderState;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public SubmitNodeCollector getSubmitNodeCollector() {
        return collector;
    }

    /** Before the player is drawn; cancelling skips the player model. */
    public static class Pre<S extends net.minecraft.client.renderer.entity.state.AvatarRenderState> extends RenderPlayerEvent<S> implements net.neoforged.bus.api.ICancellableEvent {
        public Pre(S renderState, PoseStack poseStack, SubmitNodeCollector collector) {
            super(renderState, poseStack, collector);
        }
    }
}
