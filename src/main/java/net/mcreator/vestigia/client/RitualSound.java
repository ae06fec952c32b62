package net.mcreator.vestigia.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** Heartbeat looping through Quetzalcoatl's ritual; stops once the client state says it is over. */
public class RitualSound extends AbstractTickableSoundInstance {
	public RitualSound() {
		super(SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, SoundInstance.createUnseededRandom());
		this.looping = true;
		// Relative at 0, 0, 0: plays at the listener wherever the player stands.
		this.relative = true;
	}

	@Override
	public void tick() {
		if (!VestigiaRitualClient.isActive())
			stop();
	}
}
