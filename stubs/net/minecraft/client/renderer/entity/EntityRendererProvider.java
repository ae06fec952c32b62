// Stand-in for Minecraft's EntityRendererProvider: builds an entity type's renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
	EntityRenderer<T, ?> create(Context context);

	class Context {
		/** Layer geometry is not loaded by the stand-in, so a baked layer is an empty root part. */
		public ModelPart bakeLayer(ModelLayerLocation layer) {
			return new ModelPart(Map.of());
		}
	}
}
