// Stand-in for GeckoLib's DefaultedItemGeoModel: model and animation resources at "<namespace>:item/<path>".
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
	private final Identifier asset;

	public DefaultedItemGeoModel(Identifier assetSubpath) {
		this.asset = Identifier.fromNamespaceAndPath(assetSubpath.getNamespace(), "item/" + assetSubpath.getPath());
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
