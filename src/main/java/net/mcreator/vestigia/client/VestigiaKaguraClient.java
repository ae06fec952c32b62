/*
 * Opens the drum screen on the client when a player right-clicks while holding a DrumItem.
 */
package net.mcreator.vestigia.client;

import net.mcreator.vestigia.client.gui.DrumScreen;
import net.mcreator.vestigia.item.DrumItem;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Using a Kagura drum opens the drum screen. */
@EventBusSubscriber(modid = "vestigia", value = Dist.CLIENT)
public class VestigiaKaguraClient {
	@SubscribeEvent
	public static void onUse(PlayerInteractEvent.RightClickItem event) {
		Minecraft mc = Minecraft.getInstance();
		// RightClickItem also fires on the server, so the side check keeps the screen client-only.
		// An already open screen is never replaced, and the event is not cancelled, so the item's
		// normal use still goes on.
		if (event.getLevel().isClientSide() && event.getItemStack().getItem() instanceof DrumItem && mc.screen == null)
			mc.setScreen(new DrumScreen());
	}
}
