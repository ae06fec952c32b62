// Stand-in for Minecraft's MobRenderer: a mob renderer with a vanilla model; never drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M> extends EntityRenderer<T, S> {
	public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.shadowRadius = shadowRadius;
	}

	public abstract S createRenderState();

	public abstract Identifier getTextureLocation(S state);

	/** Scales the model before drawing; unscaled by default. */
	protected void scale(S state, PoseStack poseStack) {
	}
}
