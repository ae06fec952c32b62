/*
 * Defines the sun-god boss. It has high base stats, a boost flag that outside code sets and reads,
 * and a GeckoLib controller whose attack animation runs only when triggered.
 */
package net.mcreator.vestigia.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The sun god, boss of the sun ritual; VestigiaHuitzilRitual drives its attacks.
 */
public class HuitzilopochtliEntity extends Monster implements GeoEntity {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Starts false for each new instance; this class neither saves nor syncs it.
	 */
	private boolean boost;

	public HuitzilopochtliEntity(EntityType<? extends HuitzilopochtliEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// The largest stats of any mob here: 800 health, ten times the golem's 80, and 16 attack
		// damage.
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 800).add(Attributes.MOVEMENT_SPEED, 0.3)
				.add(Attributes.ATTACK_DAMAGE, 16);
	}

	/** The texture name the model draws with. */
	public String getTexture() {
		return "huitzilopochtli";
	}

	public boolean isBoost() {
		return this.boost;
	}

	public void setBoost(boolean boost) {
		this.boost = boost;
	}

	/**
	 * The controller "attacking" uses a 0-tick transition, and its handler always returns STOP, so
	 * nothing loops on its own. A trigger call must name controller "attacking" and animation
	 * "attack" exactly, or nothing plays.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		// Plays only when triggered by VestigiaHuitzilRitual's attacks.
		data.add(new AnimationController<HuitzilopochtliEntity>("attacking", 0, event -> PlayState.STOP)
				.triggerableAnim("attack", RawAnimation.begin().thenPlay("attack")));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		// The cache created from this entity in the field above; GeckoLib keeps every animation
		// state of this boss there.
		return this.cache;
	}
}
