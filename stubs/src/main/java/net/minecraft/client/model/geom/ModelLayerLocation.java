// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/**
 * Unlike the game's class, this one defines no equals or hashCode, so two locations with the same
 * model and layer are different keys.
 */
public class ModelLayerLocation {
    private final Identifier model;
    private final String layer;

    public ModelLayerLocation(Identifier model, String layer) {
        this.model = model;
        this.layer = layer;
    }

    public Identifier model() {
        return model;
    }

    public String layer() {
        return layer;
    }

    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
