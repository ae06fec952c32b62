// Stand-in for Minecraft's AbstractTickableSoundInstance: a sound ticked each client tick until it stops.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends SoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { super(sound); }

    public abstract void tick();

    public boolean isStopped() { return stopped; }

    public final void stop() { stopped = true; }
}
