// Stand-in for Minecraft's OrderedSubmitNodeCollector: collects draw submissions of one frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface OrderedSubmitNodeCollector {
	void submitCustomGeometry(PoseStack poseStack, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer);
}
