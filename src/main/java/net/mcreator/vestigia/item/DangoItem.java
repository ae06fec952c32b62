package net.mcreator.vestigia.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

/**
 * Rice dumplings on a skewer; its effects come from VestigiaNippon.
 */
public class DangoItem extends Item {
	public DangoItem(Item.Properties properties) {
		super(properties.stacksTo(16).food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.4f).build()));
	}
}
