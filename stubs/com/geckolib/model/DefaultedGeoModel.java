// Stand-in for GeckoLib's DefaultedGeoModel: model and animation resources at "<namespace>:<folder>/<path>".
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
	private final Identifier asset;

	protected DefaultedGeoModel(Identifier assetSubpath, String folder) {
		this.asset = Identifier.fromNamespaceAndPath(assetSubpath.getNamespace(), folder + "/" + assetSubpath.getPath());
	}

	@Override
	public Identifier getModelResource(GeoRenderState renderState) {
		return this.asset;
	}

	@Override
	public Identifier getAnimationResource(T animatable) {
		return this.asset;
	}
}
