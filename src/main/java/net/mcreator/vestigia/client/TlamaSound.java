package net.mcreator.vestigia.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvents;

/** Eerie underwater hum looping through the Tlamacazqui ritual; stops once the ritual is over on the client. */
public class TlamaSound extends AbstractTickableSoundInstance {
	public TlamaSound() {
		super(SoundEvents.AMBIENT_UNDERWATER_LOOP);
		this.looping = true;
	}

	@Override
	public void tick() {
		if (!VestigiaTlamacazquiClient.ritualActive())
			stop();
	}
}
