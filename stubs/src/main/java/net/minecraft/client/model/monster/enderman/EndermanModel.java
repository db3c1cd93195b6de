// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.model.monster.enderman;

import net.minecraft.client.model.geom.ModelPart;

public class EndermanModel<T extends net.minecraft.client.renderer.entity.state.EndermanRenderState> extends net.minecraft.client.model.HumanoidModel<T> {
    public EndermanModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        // The long limbs swing less than a player's.
        rightArm.xRot *= 0.5f;
        leftArm.xRot *= 0.5f;
        rightLeg.xRot *= 0.5f;
        leftLeg.xRot *= 0.5f;
        if (!state.carriedBlock.isEmpty()) {
            // Both arms reach forward to hold the block.
            rightArm.xRot = -0.5f;
            leftArm.xRot = -0.5f;
            rightArm.zRot = 0.05f;
            leftArm.zRot = -0.05f;
        }
        if (state.isCreepy) {
            // The head lifts off the jaw while angry.
            head.y -= 5.0f;
        }
        hat.copyFrom(head);
    }
}
