// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;

/** A collector that keeps every submission, with a copy of the pose it was given, for tests. */
public class RecordingSubmitNodeCollector implements SubmitNodeCollector {
    /**
     * target is the Model, ModelPart or BlockState; state the render state (models only);
     * partPose and partVisible the part's pose at submission (parts only).
     */
    public record Submission(int order, Object target, Object state, RenderType renderType, Matrix4f pose,
                             PartPose partPose, boolean partVisible, int light, int overlay, int color, int outlineColor) {
    }

    public final List<Submission> submissions;
    private final int order;

    public RecordingSubmitNodeCollector() {
        this(new ArrayList<>(), 0);
    }

    private RecordingSubmitNodeCollector(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    @Override
    public SubmitNodeCollector order(int order) {
        return new RecordingSubmitNodeCollector(submissions, order);
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int light, int overlay, int color, Object sprite, int outlineColor, Object crumblingOverlay) {
        submissions.add(new Submission(order, model, state, renderType, pose(poseStack), null, true, light, overlay, color, outlineColor));
    }

    @Override
    public void submitModelPart(ModelPart part, PoseStack poseStack, RenderType renderType, int light, int overlay, Object sprite) {
        submissions.add(new Submission(order, part, null, renderType, pose(poseStack), part.storePose(), part.visible, light, overlay, -1, 0));
    }

    @Override
    public void submitBlock(PoseStack poseStack, BlockState state, int light, int overlay, int outlineColor) {
        submissions.add(new Submission(order, state, null, null, pose(poseStack), null, true, light, overlay, -1, outlineColor));
    }

    private static Matrix4f pose(PoseStack poseStack) {
        return new Matrix4f(poseStack.last().pose());
    }

    public void clear() {
        submissions.clear();
    }
}
