// Stand-in for Minecraft's SimpleSoundInstance: a one-shot sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance extends SoundInstance {
    SimpleSoundInstance(SoundEvent sound, float pitch) {
        super(sound);
        this.pitch = pitch;
    }

    /** A menu sound at the given pitch. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return new SimpleSoundInstance(sound, pitch); }
}
