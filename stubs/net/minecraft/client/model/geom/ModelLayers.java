// Stand-in for Minecraft's ModelLayers: the vanilla model layers the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
	public static final ModelLayerLocation GHAST = new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", "ghast"), "main");

	private ModelLayers() {
	}
}
