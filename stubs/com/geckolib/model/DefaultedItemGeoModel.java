// Stand-in for GeckoLib's DefaultedItemGeoModel: model and animation resources at "<namespace>:item/<path>".
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public abstract class DefaultedItemGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
	public DefaultedItemGeoModel(Identifier assetSubpath) {
		super(assetSubpath, "item");
	}
}
