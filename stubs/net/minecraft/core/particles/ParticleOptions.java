// Stand-in for Minecraft's ParticleOptions: a particle kind; particles are not drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
