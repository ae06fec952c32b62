/*
 * Defines only the kami mob's base stats; it extends Monster but adds no goals of its own.
 */
package net.mcreator.vestigia.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * A kami summoned by the kagura drum; VestigiaKagura drives it.
 */
public class BiHanEntity extends Monster {
	public BiHanEntity(EntityType<? extends BiHanEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Sets these values over the monster defaults; 0.35 makes it the fastest of all the mobs
		// defined beside it.
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 60).add(Attributes.MOVEMENT_SPEED, 0.35)
				.add(Attributes.ATTACK_DAMAGE, 8);
	}
}
