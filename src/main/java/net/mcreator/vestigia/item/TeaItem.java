package net.mcreator.vestigia.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Consumables;

/**
 * Green tea: a drink; its effects come from VestigiaNippon.
 */
public class TeaItem extends Item {
	public TeaItem(Item.Properties properties) {
		super(properties.stacksTo(16).food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.4f).build(), Consumables.DEFAULT_DRINK));
	}
}
