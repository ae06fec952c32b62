// Stand-in for GeckoLib's GeoRenderLayer: an extra layer drawn on top of a GeckoLib entity renderer; never drawn.
package com.geckolib.renderer.layer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class GeoRenderLayer<T extends Entity & GeoAnimatable, O, R extends EntityRenderState> {
	protected GeoRenderLayer(GeoEntityRenderer<T, R> renderer) {
	}
}
