// Stand-in for Minecraft's GhastRenderState: the per-frame data of a ghast to draw.
package net.minecraft.client.renderer.entity.state;

public class GhastRenderState extends LivingEntityRenderState {
}
