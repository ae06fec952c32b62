package net.mcreator.vestigia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * A heart to offer for souls, used with a right-click (VestigiaAztec).
 */
public class OfferHeartItem extends Item {
	public OfferHeartItem(Item.Properties properties) {
		super(properties.stacksTo(16).rarity(Rarity.RARE));
	}
}
