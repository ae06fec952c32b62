// Stand-in for GeckoLib's ItemInHandGeoLayer: draws held items at the named hand bones; never drawn.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.cache.model.GeoBone;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;

public class ItemInHandGeoLayer<T extends Entity & GeoAnimatable, O, R extends EntityRenderState> extends GeoRenderLayer<T, O, R> {
	public ItemInHandGeoLayer(EntityRendererProvider.Context context, GeoEntityRenderer<T, R> renderer, String rightHandBone, String leftHandBone) {
		super(renderer);
	}

	/** Submits one held item at its bone; the stand-in submits nothing. */
	protected void submitItemStackRender(PoseStack poseStack, GeoBone bone, ItemStackRenderState itemStackRenderState, ItemDisplayContext itemDisplayContext, R renderState, SubmitNodeCollector collector, int packedLight) {
	}
}
