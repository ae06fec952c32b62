package net.mcreator.vestigia.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

/**
 * The Aztec priest who sets the trials; VestigiaTlamacazqui strips its attack goals.
 */
public class TlamacazquiEntity extends PathfinderMob {
	public TlamacazquiEntity(EntityType<? extends TlamacazquiEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 40).add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.ATTACK_DAMAGE, 5);
	}

	@Override
	protected void registerGoals() {
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false));
		// Without a target, now and then walks to a random spot nearby.
		this.goalSelector.addGoal(2, new Goal() {
			@Override
			public boolean canUse() {
				return getTarget() == null && getNavigation().isDone() && getRandom().nextInt(40) == 0;
			}

			@Override
			public boolean canContinueToUse() {
				return getTarget() == null && !getNavigation().isDone();
			}

			@Override
			public void start() {
				getNavigation().moveTo(getX() + getRandom().nextInt(-8, 9), getY(), getZ() + getRandom().nextInt(-8, 9), 1.0);
			}
		});
	}
}
