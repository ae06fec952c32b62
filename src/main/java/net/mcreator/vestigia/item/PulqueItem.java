package net.mcreator.vestigia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Agave drink, used with a right-click (VestigiaAztec).
 */
public class PulqueItem extends Item {
	public PulqueItem(Item.Properties properties) {
		super(properties.stacksTo(16).rarity(Rarity.UNCOMMON));
	}
}
