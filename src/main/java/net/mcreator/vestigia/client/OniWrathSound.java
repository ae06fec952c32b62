package net.mcreator.vestigia.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** The oni's looping growl through the first five minutes of the final war. */
public class OniWrathSound extends AbstractTickableSoundInstance {
	public OniWrathSound() {
		super(SoundEvents.WARDEN_AMBIENT, SoundSource.HOSTILE, SoundInstance.createUnseededRandom());
		this.looping = true;
		// Relative at 0, 0, 0: plays at the listener wherever the player stands.
		this.relative = true;
	}

	@Override
	public void tick() {
		// Ends with the rite, or when the wrath gives way to the breath.
		if (!VestigiaShutenClient.isActive() || VestigiaShutenClient.fightElapsed() >= VestigiaShutenClient.WRATH_TICKS)
			stop();
	}
}
