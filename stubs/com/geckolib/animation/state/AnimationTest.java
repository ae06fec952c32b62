// Stand-in for GeckoLib's AnimationTest: what a controller's state handler sees (its controller and the render data).
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;

public record AnimationTest<T extends GeoAnimatable>(AnimationController<T> controller, GeoRenderState renderState) {
	public <D> D getData(DataTicket<D> ticket) {
		return this.renderState.getGeckolibData(ticket);
	}
}
