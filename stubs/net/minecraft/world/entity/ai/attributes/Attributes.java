// Stand-in for Minecraft's Attributes: the vanilla attributes the mod reads.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    private Attributes() {}

    /**
     * Builds a plain attribute with no bounds; the game's attributes are ranged, armor for example
     * being held between 0 and 30.
     */
    private static Holder<Attribute> of(String id, double def) { return Holder.direct(new Attribute("attribute.name." + id, def)); }

    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2.0);
    public static final Holder<Attribute> ATTACK_SPEED = of("attack_speed", 4.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = of("attack_knockback", 0.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7);
    public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32.0);
    public static final Holder<Attribute> ARMOR = of("armor", 0.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = of("armor_toughness", 0.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0.0);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = of("entity_interaction_range", 3.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = of("block_interaction_range", 4.5);
    public static final Holder<Attribute> LUCK = of("luck", 0.0);
    public static final Holder<Attribute> STEP_HEIGHT = of("step_height", 0.6);
    public static final Holder<Attribute> GRAVITY = of("gravity", 0.08);
    public static final Holder<Attribute> SCALE = of("scale", 1.0);
}
