// Stand-in for Minecraft's SoundManager: keeps the sounds playing (no audio), ticks tickable ones and drops finished ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) { playing.add(sound); }

    /** The sounds playing now, for a caller to read. */
    public List<SoundInstance> playing() { return List.copyOf(playing); }

    /** One client tick: tickable sounds tick; stopped ones and those that do not loop are over. */
    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (s instanceof AbstractTickableSoundInstance t && !t.isStopped())
                t.tick();
        }
        playing.removeIf(s -> !s.isLooping() || s instanceof AbstractTickableSoundInstance t && t.isStopped());
    }
}
