// Stand-in for GeckoLib's GeckoLibResources: the baked model and animation caches, keyed by resource id.
package com.geckolib.cache;

import com.geckolib.cache.model.BakedGeoModel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class GeckoLibResources {
	/** A baked cache; the stand-in loads no resource files, so both stay empty unless a caller fills them. */
	public record BakedCache<T>(Map<Identifier, T> cache) {
	}

	private static final BakedCache<BakedGeoModel> MODELS = new BakedCache<>(new HashMap<>());
	private static final BakedCache<Object> ANIMATIONS = new BakedCache<>(new HashMap<>());

	private GeckoLibResources() {
	}

	public static BakedCache<BakedGeoModel> getBakedModels() {
		return MODELS;
	}

	public static BakedCache<Object> getBakedAnimations() {
		return ANIMATIONS;
	}
}
