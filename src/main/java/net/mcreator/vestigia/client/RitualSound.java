package net.mcreator.vestigia.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvents;

/** Heartbeat looping through Quetzalcoatl's ritual; stops once the client state says it is over. */
public class RitualSound extends AbstractTickableSoundInstance {
	public RitualSound() {
		super(SoundEvents.WARDEN_HEARTBEAT);
		this.looping = true;
	}

	@Override
	public void tick() {
		if (!VestigiaRitualClient.isActive())
			stop();
	}
}
