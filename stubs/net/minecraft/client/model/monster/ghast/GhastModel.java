// Stand-in for Minecraft's GhastModel: the vanilla ghast model, built from its baked root part.
package net.minecraft.client.model.monster.ghast;

import net.minecraft.client.model.geom.ModelPart;

public class GhastModel {
	public GhastModel(ModelPart root) {
	}
}
