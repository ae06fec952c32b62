// Stand-in for Minecraft's HumanoidRenderState: the per-frame data of a humanoid to draw.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
}
