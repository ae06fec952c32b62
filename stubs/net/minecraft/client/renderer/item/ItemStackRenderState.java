// Stand-in for Minecraft's ItemStackRenderState: the per-frame data of an item stack to draw.
package net.minecraft.client.renderer.item;

public class ItemStackRenderState {
}
