/*
 * Defines a melee golem animated through GeckoLib. createAttributes gives its base stats,
 * registerGoals gives it a single melee goal, and the cache holds its per-entity animation state.
 */
package net.mcreator.vestigia.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Stone golem of the Aztec ritual waves.
 */
public class AztecGolemEntity extends Monster implements GeoEntity {
	/**
	 * Built from this entity and returned by getAnimatableInstanceCache; GeckoLib keeps this
	 * golem's animation state in it.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public AztecGolemEntity(EntityType<? extends AztecGolemEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 80).add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.ATTACK_DAMAGE, 10);
	}

	@Override
	protected void registerGoals() {
		// Priority 1. While chasing, it moves at 1.2 times its speed, 0.25 × 1.2 = 0.3, and the
		// false flag stops it pursuing a target it can no longer see. No target goal is added, so
		// it attacks only a target given to it by other code.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false));
	}

	/** The texture name the model draws with. */
	public String getTexture() {
		return "ancient-golem-aztec-maya-on-planetminecraft-com";
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
