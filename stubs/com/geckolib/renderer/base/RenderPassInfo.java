// Stand-in for GeckoLib's RenderPassInfo: what one render pass of a GeckoLib renderer works with.
package com.geckolib.renderer.base;

import com.geckolib.cache.model.BakedGeoModel;
import com.mojang.blaze3d.vertex.PoseStack;

public record RenderPassInfo<R extends GeoRenderState>(R renderState, BakedGeoModel model, PoseStack poseStack, int packedLight, int packedOverlay, int renderColor) {
	/** Runs the task with the model's bones posed; the stand-in poses nothing. */
	public void renderPosed(Runnable task) {
		task.run();
	}
}
