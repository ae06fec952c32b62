// Stand-in for Minecraft's EntityRenderer: draws one entity type; the stand-in never draws.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected float shadowRadius;

	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	/** Copies the entity's frame data into the state; nothing is drawn, so nothing is copied. */
	public void extractRenderState(T entity, S state, float partialTick) {
	}
}
