/*
 * Defines a melee warrior monster: base stats plus one goal that chases and strikes its target.
 */
package net.mcreator.vestigia.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * A Mexica warrior of the ritual waves.
 */
public class MexicaEntity extends Monster {
	public MexicaEntity(EntityType<? extends MexicaEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Sets 30 health and 6 attack damage over the monster defaults, between the 20-health
		// slime and the 80-health golem.
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 30).add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.ATTACK_DAMAGE, 6);
	}

	@Override
	protected void registerGoals() {
		// Priority 1. It chases at 1.2 × 0.3 = 0.36 speed and stops pursuing a target it loses
		// sight of.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false));
	}
}
