package net.mcreator.vestigia.client;

import net.mcreator.vestigia.client.gui.AlmaticScreen;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import org.lwjgl.glfw.GLFW;

/** The Japan civilization intro card (150 ticks from the rune's crafting), and U opening the soul hall. */
@EventBusSubscriber(modid = "vestigia", value = Dist.CLIENT)
public class VestigiaJapanClient {
	private static final long LENGTH = 150L;
	private static boolean started = false;
	private static long startTime = 0L;

	/** The rune was crafted: the card starts now. */
	public static void onIntro() {
		Minecraft mc = Minecraft.getInstance();
		started = true;
		startTime = mc.level != null ? mc.level.getGameTime() : 0L;
	}

	/** Ticks since the intro started. */
	public static long elapsed() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null)
			return 0;
		return Math.max(0, mc.level.getGameTime() - startTime);
	}

	public static boolean active() {
		return started && elapsed() < LENGTH;
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		started = false;
	}

	/** U opens the soul hall, only with no screen open. */
	@SubscribeEvent
	public static void onKey(InputEvent.Key event) {
		if (event.getAction() != GLFW.GLFW_PRESS || event.getKey() != GLFW.GLFW_KEY_U)
			return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.screen != null)
			return;
		mc.setScreen(new AlmaticScreen(null));
	}
}
