// Stand-in for the Minecraft 1.20.1 API: makes an entity renderer; its context bakes registered model layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * This holds only the dispatcher, while the game's context also carries renderers, models and
     * a font.
     */
    class Context {
        private final EntityRenderDispatcher dispatcher;

        public Context(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            var definition = dispatcher.layers.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model layer " + layer);
            return definition.get().bakeRoot();
        }
    }
}
