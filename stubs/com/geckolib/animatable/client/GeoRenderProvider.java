// Stand-in for GeckoLib's GeoRenderProvider: supplies an item's GeckoLib item or armor renderer.
package com.geckolib.animatable.client;

import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.GeoItemRenderer;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public interface GeoRenderProvider {
	/** Null when the item has no GeckoLib item renderer. */
	default GeoItemRenderer<?> getGeoItemRenderer() {
		return null;
	}

	/** Null when the item has no GeckoLib armor renderer. */
	default GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack itemStack, EquipmentSlot equipmentSlot) {
		return null;
	}
}
