package net.mcreator.vestigia.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** The oni's looping breath of death, from the end of the wrath until the rite ends. */
public class OniBreathSound extends AbstractTickableSoundInstance {
	public OniBreathSound() {
		super(SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, SoundInstance.createUnseededRandom());
		this.looping = true;
		// Relative at 0, 0, 0: plays at the listener wherever the player stands.
		this.relative = true;
	}

	@Override
	public void tick() {
		if (!VestigiaShutenClient.isActive())
			stop();
	}
}
