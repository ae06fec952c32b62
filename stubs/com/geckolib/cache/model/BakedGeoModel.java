// Stand-in for GeckoLib's BakedGeoModel: a baked model's bones by name.
package com.geckolib.cache.model;

import java.util.Map;
import java.util.Optional;

public class BakedGeoModel {
	private final Map<String, GeoBone> bones;
	private final boolean missingno;

	/** missingno marks the placeholder used when the model file is absent. */
	public BakedGeoModel(Map<String, GeoBone> bones, boolean missingno) {
		this.bones = bones;
		this.missingno = missingno;
	}

	public boolean isMissingno() {
		return this.missingno;
	}

	public Optional<GeoBone> getBone(String name) {
		return Optional.ofNullable(this.bones.get(name));
	}
}
