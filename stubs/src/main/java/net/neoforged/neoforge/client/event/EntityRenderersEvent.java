// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;

public abstract class EntityRenderersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    /** Fired once the models are loaded, to add render layers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityModelSet entityModels;

        public AddLayers(EntityModelSet entityModels) {
            this.entityModels = entityModels;
        }

        public AddLayers() {
            this(Minecraft.getInstance().getEntityModels());
        }

        public EntityModelSet getEntityModels() {
            return entityModels;
        }
    }
}
