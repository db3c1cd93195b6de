// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.level.block.state.BlockState;

/** Collects what a frame draws; sprite and crumbling overlay are unused (null) here. */
public interface SubmitNodeCollector {
    /** A collector whose submissions are drawn in the given order group (0 by default). */
    SubmitNodeCollector order(int order);

    <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int color, Object sprite, int outlineColor, Object crumblingOverlay);

    default <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int outlineColor, Object crumblingOverlay) {
        submitModel(model, state, poseStack, renderType, light, overlay, -1, null, outlineColor, crumblingOverlay);
    }

    void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay, Object sprite);

    void submitBlock(PoseStack poseStack, BlockState state, int light, int overlay, int outlineColor);
}
