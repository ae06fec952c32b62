package net.mcreator.vestigia.client;

import net.mcreator.vestigia.client.gui.HonorScreen;
import net.mcreator.vestigia.client.gui.PrefixScreen;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import org.lwjgl.glfw.GLFW;

/** Cached honor and title counters synced from the server; J opens the honor card, K the titles. */
@EventBusSubscriber(modid = "vestigia", value = Dist.CLIENT)
public class VestigiaHonorClient {
	private static int honor = 50;
	private static int maxRyo = 0;
	private static int souls = 0;
	private static String selected = "";

	/** Receives the synced honor. */
	public static void onSync(int h) {
		honor = h;
	}

	/** Receives the counters that decide which titles are earned, and the selected one. */
	public static void onPrefixSync(int h, int ryo, int s, String sel) {
		honor = h;
		maxRyo = ryo;
		souls = s;
		selected = sel == null ? "" : sel;
	}

	public static int honor() {
		return honor;
	}

	public static int maxRyo() {
		return maxRyo;
	}

	public static int souls() {
		return souls;
	}

	public static String selectedPrefix() {
		return selected;
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		honor = 50;
		maxRyo = 0;
		souls = 0;
		selected = "";
	}

	/** J opens the honor card and K the titles list, only with no screen open. */
	@SubscribeEvent
	public static void onKey(InputEvent.Key event) {
		if (event.getAction() != GLFW.GLFW_PRESS)
			return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.screen != null)
			return;
		if (event.getKey() == GLFW.GLFW_KEY_J)
			mc.setScreen(new HonorScreen());
		else if (event.getKey() == GLFW.GLFW_KEY_K)
			mc.setScreen(new PrefixScreen());
	}
}
