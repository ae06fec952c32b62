// Stand-in for GeckoLib's DefaultAnimations: shared animation helpers.
package com.geckolib.constant;

import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;

public final class DefaultAnimations {
	private DefaultAnimations() {
	}

	/** Would turn the named bone toward the entity's look direction; bones are never drawn in the stand-in, so nothing is posed. */
	public static void hardcodedHeadRotation(RenderPassInfo<?> renderPassInfo, BoneSnapshots snapshots, String boneName) {
	}
}
