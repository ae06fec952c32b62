package net.mcreator.vestigia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Ritual cacao, used with a right-click (VestigiaAztec).
 */
public class CacaoRitualItem extends Item {
	public CacaoRitualItem(Item.Properties properties) {
		super(properties.stacksTo(16).rarity(Rarity.UNCOMMON));
	}
}
