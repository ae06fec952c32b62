/*
 * Mirrors the server's sun-ritual state on the client and turns it into times the overlay can
 * draw. onState stores the synced flag, phase and the start, end and phase-start game ticks, and
 * the getters measure those against the client level's game time. Every time read is clamped at
 * zero and gives 0 while no level is loaded. The state is wiped on both login and logout, so a
 * ritual from an earlier world never shows.
 */
package net.mcreator.vestigia.client;

import net.mcreator.vestigia.entity.HuitzilopochtliEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/** Tracks the active sun ritual (synced state + local clock) for the Huitzilopochtli overlay. */
@EventBusSubscriber(modid = "vestigia", value = Dist.CLIENT)
public class VestigiaHuitzilRitualClient {
	// Synced state.
	private static boolean active = false;
	/**
	 * Game-time ticks, compared with mc.level.getGameTime() by the getters below.
	 */
	private static long startTime = 0L;
	private static long endTime = 0L;
	private static int phase = 0;
	private static long phaseStart = 0L;

	@SubscribeEvent
	public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
		reset();
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		reset();
	}

	private static void reset() {
		active = false;
		startTime = 0L;
		endTime = 0L;
		phase = 0;
		phaseStart = 0L;
	}

	/** Receives the synced state. phase: 1 = burning and rays, 2 = finale. */
	public static void onState(boolean a, long start, long end, int ph, long phStart) {
		active = a;
		startTime = start;
		endTime = end;
		phase = ph;
		phaseStart = phStart;
	}

	public static boolean isActive() {
		return active;
	}

	public static int phase() {
		return phase;
	}

	/** Is a living Huitzilopochtli within 96 blocks of the player? */
	public static boolean bossAlive() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null || mc.player == null)
			return false;
		// inflate grows the box by 96 along each axis, so the search is a cube, and a boss near a
		// corner is found even though it is farther than 96 blocks away.
		AABB box = mc.player.getBoundingBox().inflate(96);
		return !mc.level.getEntitiesOfClass(HuitzilopochtliEntity.class, box, e -> e.isAlive()).isEmpty();
	}

	/**
	 * For example, with start 1000 and game time 1600 this gives 600; a game time still before the
	 * synced start gives 0.
	 */
	public static long elapsed() {
		return since(startTime);
	}

	public static long phaseElapsed() {
		return since(phaseStart);
	}

	public static long remaining() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null)
			return 0;
		// With end 7000 and game time 6400 this gives 600; once past 7000 it stays at 0 instead of
		// going negative.
		return Math.max(0, endTime - mc.level.getGameTime());
	}

	public static long total() {
		// Never below 1, so the overlay can divide by it.
		return Math.max(1, endTime - startTime);
	}

	private static long since(long t) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null)
			return 0;
		return Math.max(0, mc.level.getGameTime() - t);
	}
}
