package net.mcreator.vestigia.item;

import com.geckolib.renderer.GeoItemRenderer;

import net.mcreator.vestigia.item.renderer.KatanaItemRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Single-handed blade; its attack damage is set per stack by its forge tier (VestigiaKatana.setTier).
 */
public class KatanaItem extends GeoWeaponItem {
	public KatanaItem(Item.Properties properties) {
		super(properties.durability(1800).rarity(Rarity.EPIC), 7.0, -2.4);
	}

	@Override
	protected GeoItemRenderer<?> createRenderer() {
		return new KatanaItemRenderer();
	}
}
