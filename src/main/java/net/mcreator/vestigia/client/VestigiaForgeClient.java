package net.mcreator.vestigia.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/** Cached state: is the player inside a Katana Forge? */
@EventBusSubscriber(modid = "vestigia", value = Dist.CLIENT)
public class VestigiaForgeClient {
	private static boolean inside = false;

	/** Receives the synced forge state. */
	public static void onState(boolean in) {
		inside = in;
	}

	public static boolean isInside() {
		return inside;
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		inside = false;
	}
}
