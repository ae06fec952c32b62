// Stand-in for GeckoLib's GeoModel: names the model, texture and animation resources of an animatable.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
	public abstract Identifier getModelResource(GeoRenderState renderState);

	public abstract Identifier getTextureResource(GeoRenderState renderState);

	public abstract Identifier getAnimationResource(T animatable);

	/** Animation resources tried after the main one; none by default. */
	public Identifier[] getAnimationResourceFallbacks(T animatable) {
		return new Identifier[0];
	}

	/** Lets a model copy data from the animatable onto the render state; nothing by default. */
	public void addAdditionalStateData(T animatable, Object relatedObject, GeoRenderState renderState) {
	}
}
