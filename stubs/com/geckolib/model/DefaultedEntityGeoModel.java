// Stand-in for GeckoLib's DefaultedEntityGeoModel: model and animation resources at "<namespace>:entity/<path>".
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public abstract class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
	public DefaultedEntityGeoModel(Identifier assetSubpath) {
		super(assetSubpath, "entity");
	}
}
