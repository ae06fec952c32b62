package net.mcreator.vestigia.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

/**
 * Restores 6 hunger points; its effects come from VestigiaNippon.
 */
public class SushiItem extends Item {
	public SushiItem(Item.Properties properties) {
		super(properties.stacksTo(16).food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6f).build()));
	}
}
