/*
 * Defines a GeckoLib-animated samurai monster with base stats and an animation cache; this class
 * adds no goals.
 */
package net.mcreator.vestigia.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * A samurai warrior.
 */
public class SamuraiEntity extends Monster implements GeoEntity {
	/**
	 * Created for this entity and returned by getAnimatableInstanceCache; GeckoLib keeps this
	 * samurai's animation state in it.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public SamuraiEntity(EntityType<? extends SamuraiEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Sets 40 health and 8 attack damage over the monster defaults. It hits as hard as
		// BiHanEntity but is slower, at 0.3 speed against 0.35.
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 40).add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.ATTACK_DAMAGE, 8);
	}

	/** The texture name the model draws with. */
	public String getTexture() {
		return "samurai-knight";
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
