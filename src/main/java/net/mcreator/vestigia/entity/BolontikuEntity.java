/*
 * Defines only the underworld spirit's base stats; this class adds no goals.
 */
package net.mcreator.vestigia.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * A ghast-like spirit of the underworld with no melee goal; VestigiaBolontiku makes it shoot.
 */
public class BolontikuEntity extends Monster {
	public BolontikuEntity(EntityType<? extends BolontikuEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Sets base values over the monster defaults, including 6 attack damage, although nothing
		// in this class makes it strike in melee.
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 40).add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.ATTACK_DAMAGE, 6);
	}
}
