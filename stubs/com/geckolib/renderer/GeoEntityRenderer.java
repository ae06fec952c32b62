// Stand-in for GeckoLib's GeoEntityRenderer: an entity renderer bound to its GeckoLib model and layers; never drawn.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState> extends EntityRenderer<T, R> {
	protected final List<GeoRenderLayer<T, ?, R>> renderLayers = new ArrayList<>();

	public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
		super(context);
	}

	public GeoEntityRenderer<T, R> withRenderLayer(GeoRenderLayer<T, ?, R> layer) {
		this.renderLayers.add(layer);
		return this;
	}

	public RenderType getRenderType(R renderState, Identifier texture) {
		return RenderTypes.entityCutoutNoCull(texture);
	}

	/** Hook to hide or move bones before a pass; nothing by default. */
	public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {
	}

	/** Degrees the body tips over while dying. */
	protected float getDeathMaxRotation(GeoRenderState renderState) {
		return 90F;
	}
}
