// Stand-in for Minecraft's SoundInstance: a sound the client plays; one that does not loop is over after a tick.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

public abstract class SoundInstance {
    protected final SoundEvent sound;
    protected float pitch = 1.0F;
    protected boolean looping;
    protected boolean relative;

    protected SoundInstance(SoundEvent sound) { this.sound = sound; }

    public boolean isLooping() { return looping; }

    public boolean isRelative() { return relative; }

    public static RandomSource createUnseededRandom() { return RandomSource.create(); }
}
