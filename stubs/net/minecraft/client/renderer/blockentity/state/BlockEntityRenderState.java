// Stand-in for Minecraft's BlockEntityRenderState: the per-frame data of a block entity to draw.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
}
