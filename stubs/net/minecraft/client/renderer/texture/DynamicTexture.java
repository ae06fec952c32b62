// Stand-in for Minecraft's DynamicTexture: a texture drawn from pixels held in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture {
	private final Supplier<String> label;
	private final NativeImage pixels;

	public DynamicTexture(Supplier<String> label, NativeImage pixels) {
		this.label = label;
		this.pixels = pixels;
	}

	public NativeImage getPixels() {
		return this.pixels;
	}

	/** Sends the pixels to the GPU; the stand-in has none. */
	public void upload() {
	}
}
