/*
 * Defines the ronin's base stats as a PathfinderMob, not a Monster; this class adds no goals.
 */
package net.mcreator.vestigia.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A masterless samurai for hire; VestigiaRonin drives it.
 */
public class RoninEntity extends PathfinderMob {
	public RoninEntity(EntityType<? extends RoninEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Attack damage 7 is added explicitly, because the plain mob defaults used here, unlike
		// the monster ones, do not include it.
		return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 40).add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.ATTACK_DAMAGE, 7);
	}
}
