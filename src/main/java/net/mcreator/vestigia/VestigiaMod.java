package net.mcreator.vestigia;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.vestigia.init.VestigiaModBlocks;
import net.mcreator.vestigia.init.VestigiaModCuriosCompat;
import net.mcreator.vestigia.init.VestigiaModEntities;
import net.mcreator.vestigia.init.VestigiaModItems;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("vestigia")
public class VestigiaMod {
	public static final String MODID = "vestigia";

	public VestigiaMod(IEventBus modEventBus) {
		// Blocks go first so their block items find them.
		VestigiaModBlocks.REGISTRY.register(modEventBus);
		VestigiaModItems.REGISTRY.register(modEventBus);
		VestigiaModEntities.REGISTRY.register(modEventBus);
		modEventBus.addListener(VestigiaModCuriosCompat::registerCapabilities);
		NeoForge.EVENT_BUS.register(this);
	}

	/** Pending tasks with the ticks each still waits, in the order they were queued. */
	private static final List<Object[]> workQueue = new ArrayList<>();

	/** Runs the task on the server thread after the given number of server ticks; 0 runs it on the next tick. */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new Object[] {action, tick});
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		List<Runnable> due = new ArrayList<>();
		workQueue.removeIf(work -> {
			work[1] = (int) work[1] - 1;
			if ((int) work[1] > 0)
				return false;
			due.add((Runnable) work[0]);
			return true;
		});
		// Tasks queued while these run wait for a later tick.
		due.forEach(Runnable::run);
	}
}
