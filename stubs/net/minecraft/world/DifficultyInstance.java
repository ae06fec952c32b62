// Stand-in for Minecraft's DifficultyInstance: a normal-difficulty marker.
package net.minecraft.world;

public class DifficultyInstance {
    public float getEffectiveDifficulty() { return 2.0f; }
}
