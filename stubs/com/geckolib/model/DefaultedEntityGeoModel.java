// Stand-in for GeckoLib's DefaultedEntityGeoModel: model and animation resources at "<namespace>:entity/<path>".
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
	private final Identifier asset;

	public DefaultedEntityGeoModel(Identifier assetSubpath) {
		this.asset = Identifier.fromNamespaceAndPath(assetSubpath.getNamespace(), "entity/" + assetSubpath.getPath());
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
