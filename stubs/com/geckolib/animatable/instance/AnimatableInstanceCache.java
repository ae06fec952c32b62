// Stand-in for GeckoLib's AnimatableInstanceCache: holds the animatable's controller manager, built on first use.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;

public class AnimatableInstanceCache {
	private final GeoAnimatable animatable;
	private AnimatableManager manager;

	public AnimatableInstanceCache(GeoAnimatable animatable) {
		this.animatable = animatable;
	}

	/** Built lazily, since the cache is made in a field initializer before the animatable is ready. */
	public AnimatableManager getManager() {
		if (this.manager == null)
			this.manager = new AnimatableManager(this.animatable);
		return this.manager;
	}
}
