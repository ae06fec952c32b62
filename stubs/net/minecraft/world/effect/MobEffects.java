// Stand-in for Minecraft's MobEffects: the vanilla effects the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    /**
     * Effects are wrapped unregistered and marked only good or bad, while Minecraft registers each
     * one and also has a neutral kind, which glowing belongs to.
     */
    private static Holder<MobEffect> of(String name, boolean good) { return Holder.direct(new MobEffect(name, good)); }

    public static final Holder<MobEffect> SPEED = of("speed", true);
    public static final Holder<MobEffect> SLOWNESS = of("slowness", false);
    public static final Holder<MobEffect> MINING_FATIGUE = of("mining_fatigue", false);
    public static final Holder<MobEffect> STRENGTH = of("strength", true);
    public static final Holder<MobEffect> JUMP_BOOST = of("jump_boost", true);
    public static final Holder<MobEffect> NAUSEA = of("nausea", false);
    public static final Holder<MobEffect> REGENERATION = of("regeneration", true);
    public static final Holder<MobEffect> RESISTANCE = of("resistance", true);
    public static final Holder<MobEffect> FIRE_RESISTANCE = of("fire_resistance", true);
    public static final Holder<MobEffect> WATER_BREATHING = of("water_breathing", true);
    public static final Holder<MobEffect> INVISIBILITY = of("invisibility", true);
    public static final Holder<MobEffect> BLINDNESS = of("blindness", false);
    public static final Holder<MobEffect> HUNGER = of("hunger", false);
    public static final Holder<MobEffect> WEAKNESS = of("weakness", false);
    public static final Holder<MobEffect> POISON = of("poison", false);
    public static final Holder<MobEffect> WITHER = of("wither", false);
    public static final Holder<MobEffect> HEALTH_BOOST = of("health_boost", true);
    public static final Holder<MobEffect> ABSORPTION = of("absorption", true);
    public static final Holder<MobEffect> SATURATION = of("saturation", true);
    public static final Holder<MobEffect> GLOWING = of("glowing", false);
    public static final Holder<MobEffect> LUCK = of("luck", true);
    public static final Holder<MobEffect> UNLUCK = of("unluck", false);
    public static final Holder<MobEffect> SLOW_FALLING = of("slow_falling", true);
    public static final Holder<MobEffect> DOLPHINS_GRACE = of("dolphins_grace", true);
    public static final Holder<MobEffect> DARKNESS = of("darkness", false);
    public static final Holder<MobEffect> HERO_OF_THE_VILLAGE = of("hero_of_the_village", true);
}
