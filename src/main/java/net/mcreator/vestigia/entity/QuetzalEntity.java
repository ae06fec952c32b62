/*
 * Defines the quetzal as a GeckoLib-animated PathfinderMob rather than a Monster, with base stats
 * and a per-entity animation cache.
 */
package net.mcreator.vestigia.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The quetzal bird; killing one starts Quetzalcoatl's ritual (VestigiaRitual).
 */
public class QuetzalEntity extends PathfinderMob implements GeoEntity {
	/**
	 * Holds this bird's GeckoLib animation state; getAnimatableInstanceCache returns it.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public QuetzalEntity(EntityType<? extends QuetzalEntity> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Builds on the plain mob defaults, which carry no attack damage. Only health 20 and speed
		// 0.3 are set, so the bird has no attack damage attribute.
		return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 20).add(Attributes.MOVEMENT_SPEED, 0.3);
	}

	/** The texture name the model draws with. */
	public String getTexture() {
		return "quetzal";
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
