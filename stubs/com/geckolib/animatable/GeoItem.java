// Stand-in for GeckoLib's GeoItem: an animatable item that may hand out its own renderers.
package com.geckolib.animatable;

import com.geckolib.animatable.client.GeoRenderProvider;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public interface GeoItem extends GeoAnimatable {
	/** Animatables registered for server-to-client animation sync. */
	Set<GeoAnimatable> SYNCED_ANIMATABLES = ConcurrentHashMap.newKeySet();

	static void registerSyncedAnimatable(GeoAnimatable animatable) {
		SYNCED_ANIMATABLES.add(animatable);
	}

	/** Hands this item's renderer provider to the consumer; items without one give nothing. */
	default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
	}
}
