// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation ENDERMAN = create("enderman");
    public static final ModelLayerLocation PLAYER = create("player");

    private ModelLayers() {
    }

    private static ModelLayerLocation create(String model) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), "main");
    }
}
