// Stand-in for GeckoLib's GeoEntity: an animatable entity whose triggerable animations can be started by name.
package com.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
	/** Starts the triggerable animation animName on the controller controllerName; unknown names do nothing. */
	default void triggerAnim(String controllerName, String animName) {
		getAnimatableInstanceCache().getManager().tryTriggerAnimation(controllerName, animName);
	}
}
