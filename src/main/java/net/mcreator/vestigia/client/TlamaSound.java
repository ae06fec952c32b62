package net.mcreator.vestigia.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** Eerie underwater hum looping through the Tlamacazqui ritual; stops once the ritual is over on the client. */
public class TlamaSound extends AbstractTickableSoundInstance {
	public TlamaSound() {
		super(SoundEvents.AMBIENT_UNDERWATER_LOOP, SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
		this.looping = true;
		// Relative at 0, 0, 0: plays at the listener wherever the player stands.
		this.relative = true;
	}

	@Override
	public void tick() {
		if (!VestigiaTlamacazquiClient.ritualActive())
			stop();
	}
}
