// Stand-in for Minecraft's TextureManager: the client's textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
	private final Map<Identifier, DynamicTexture> textures = new HashMap<>();

	public void register(Identifier id, DynamicTexture texture) {
		this.textures.put(id, texture);
	}
}
