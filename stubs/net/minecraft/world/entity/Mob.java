// Stand-in for Minecraft's Mob: target, goals, navigation and look control.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    private LivingEntity target;
    private boolean persistenceRequired, noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        registerGoals();
    }

    protected void registerGoals() {}

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity t) { target = t; }
    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public void setNoAi(boolean n) { noAi = n; }
    /**
     * Ignored here; in the game it sets the chance that this slot's item drops on death.
     */
    public void setDropChance(EquipmentSlot slot, float chance) {}

    /**
     * Returns the data unchanged; the game's version also gives a random follow-range bonus and
     * may make the mob left-handed.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) { return data; }

    public InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) { return mobInteract(player, hand); }

    /** Hits the target with this mob's attack damage. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Only deals damage here; the game's version also applies knockback, enchantment effects
        // and fire aspect.
        return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** A dead or removed target is dropped; with AI on, goals run and the navigation moves the mob. */
    @Override
    public void tick() {
        if (target != null && !target.isAlive()) target = null;
        if (!noAi && level() instanceof ServerLevel) {
            targetSelector.tick();
            goalSelector.tick();
            navigation.tick();
        }
        super.tick();
    }

    public interface SpawnGroupData {}
}
