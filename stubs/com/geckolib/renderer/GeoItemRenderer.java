// Stand-in for GeckoLib's GeoItemRenderer: an item renderer bound to its GeckoLib model; never drawn.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends GeoAnimatable> {
	public GeoItemRenderer(GeoModel<T> model) {
	}
}
