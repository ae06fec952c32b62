// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    /**
     * These are plain objects in no registry, unlike Minecraft's registered particle types.
     */
    public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType BUBBLE_COLUMN_UP = new SimpleParticleType();
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType CHERRY_LEAVES = new SimpleParticleType();
    public static final SimpleParticleType CLOUD = new SimpleParticleType();
    public static final SimpleParticleType CRIT = new SimpleParticleType();
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType();
    public static final SimpleParticleType ENCHANT = new SimpleParticleType();
    public static final SimpleParticleType ENCHANTED_HIT = new SimpleParticleType();
    public static final SimpleParticleType END_ROD = new SimpleParticleType();
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType();
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType();
    public static final SimpleParticleType FALLING_WATER = new SimpleParticleType();
    public static final SimpleParticleType FIREWORK = new SimpleParticleType();
    public static final SimpleParticleType FLAME = new SimpleParticleType();
    public static final SimpleParticleType GLOW = new SimpleParticleType();
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType HEART = new SimpleParticleType();
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType LAVA = new SimpleParticleType();
    public static final SimpleParticleType POOF = new SimpleParticleType();
    public static final SimpleParticleType SCULK_SOUL = new SimpleParticleType();
    public static final SimpleParticleType SMOKE = new SimpleParticleType();
    public static final SimpleParticleType SOUL = new SimpleParticleType();
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType();
    public static final SimpleParticleType SPLASH = new SimpleParticleType();
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType();
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType();
}
