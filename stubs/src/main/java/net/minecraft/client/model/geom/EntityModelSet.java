// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The layer definitions the client knows; each bake builds a fresh part tree. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<ModelPart>> layers = new HashMap<>();

    public EntityModelSet() {
        // Humanoid layouts; y grows downwards and the feet are at y = 24.
        layers.put(ModelLayers.PLAYER, () -> humanoid(0.0f, 4.0f, 12.0f, 12.0f, 12.0f));
        layers.put(ModelLayers.ENDERMAN, () -> humanoid(-14.0f, 2.0f, 30.0f, 26.0f, 12.0f));
    }

    public void register(ModelLayerLocation location, Supplier<ModelPart> definition) {
        layers.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<ModelPart> definition = layers.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.get();
    }

    /** A head, hat, body and four limbs; the body starts at top and limbs are limb x limb thick. */
    private static ModelPart humanoid(float top, float limb, float armLength, float legLength, float bodyLength) {
        float legTop = top + bodyLength;
        Map<String, ModelPart> children = new LinkedHashMap<>();
        children.put("head", part(0.0f, top, 0.0f, new ModelPart.Cube(-4.0f, -8.0f, -4.0f, 8.0f, 8.0f, 8.0f)));
        children.put("hat", part(0.0f, top, 0.0f, new ModelPart.Cube(-4.5f, -8.5f, -4.5f, 9.0f, 9.0f, 9.0f)));
        children.put("body", part(0.0f, top, 0.0f, new ModelPart.Cube(-4.0f, 0.0f, -2.0f, 8.0f, bodyLength, 4.0f)));
        float armX = 4.0f + limb / 2.0f;
        children.put("right_arm", part(-armX, top + 2.0f, 0.0f, new ModelPart.Cube(-limb / 2.0f, -2.0f, -limb / 2.0f, limb, armLength, limb)));
        children.put("left_arm", part(armX, top + 2.0f, 0.0f, new ModelPart.Cube(-limb / 2.0f, -2.0f, -limb / 2.0f, limb, armLength, limb)));
        children.put("right_leg", part(-2.0f, legTop, 0.0f, new ModelPart.Cube(-limb / 2.0f, 0.0f, -limb / 2.0f, limb, legLength, limb)));
        children.put("left_leg", part(2.0f, legTop, 0.0f, new ModelPart.Cube(-limb / 2.0f, 0.0f, -limb / 2.0f, limb, legLength, limb)));
        return new ModelPart(List.of(), children);
    }

    private static ModelPart part(float x, float y, float z, ModelPart.Cube cube) {
        ModelPart part = new ModelPart(List.of(cube), Map.of());
        part.setInitialPose(PartPose.offset(x, y, z));
        part.resetPose();
        return part;
    }
}
