// Stand-in for Minecraft's LivingEntityRenderState: the per-frame data of a living entity to draw.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
}
