// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public class HumanoidModel<T extends net.minecraft.client.renderer.entity.state.HumanoidRenderState> extends net.minecraft.client.model.EntityModel<T> {
    public enum ArmPose {
        EMPTY,
        ITEM,
        BLOCK
    }

    private static final float DEG = (float) (Math.PI / 180.0);
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        hat = root.getChild("hat");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        head.yRot = state.yRot * DEG;
        head.xRot = state.xRot * DEG;
        // Limbs swing in opposite pairs with the walk cycle.
        float swing = (float) Math.cos(state.walkAnimationPos * 0.6f) * state.walkAnimationSpeed;
        rightArm.xRot = -swing;
        leftArm.xRot = swing;
        rightLeg.xRot = swing * 1.4f;
        leftLeg.xRot = -swing * 1.4f;
        // BLOCK and ITEM get the same tilt here, though the game poses them differently.
        if (state.rightArmPose != ArmPose.EMPTY) {
            rightArm.xRot = rightArm.xRot * 0.5f - 0.3f;
        }
        if (state.leftArmPose != ArmPose.EMPTY) {
            leftArm.xRot = leftArm.xRot * 0.5f - 0.3f;
        }
        if (state.isCrouching) {
            body.xRot = 0.5f;
            head.y += 4.0f;
            rightArm.xRot += 0.4f;
            leftArm.xRot += 0.4f;
        }
        hat.copyFrom(head);
    }
}
