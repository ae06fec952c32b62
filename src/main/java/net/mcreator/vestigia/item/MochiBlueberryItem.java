package net.mcreator.vestigia.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;

/**
 * Blueberry rice cake; its effects come from VestigiaNippon.
 */
public class MochiBlueberryItem extends Item {
	public MochiBlueberryItem(Item.Properties properties) {
		super(properties.stacksTo(16).food(new FoodProperties.Builder().nutrition(5).saturationModifier(0.3f).build()));
	}
}
