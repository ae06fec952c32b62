// Stand-in for Minecraft's SubmitNodeCollector: the frame's collector of draw submissions.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface SubmitNodeCollector extends OrderedSubmitNodeCollector {
	/** Writes custom geometry at the submitted pose when the frame is drawn. */
	@FunctionalInterface
	interface CustomGeometryRenderer {
		void render(PoseStack.Pose pose, VertexConsumer vertexConsumer);
	}
}
