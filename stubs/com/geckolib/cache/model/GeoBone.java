// Stand-in for GeckoLib's GeoBone: a bone of a baked model; nothing is drawn.
package com.geckolib.cache.model;

import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class GeoBone {
	/** Draws nothing: the stand-in has no renderer. */
	public void positionAndRender(RenderPassInfo<?> renderPassInfo, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int renderColor) {
	}
}
