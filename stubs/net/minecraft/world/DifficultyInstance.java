// Stand-in for Minecraft's DifficultyInstance: a normal-difficulty marker.
package net.minecraft.world;

public class DifficultyInstance {
}
