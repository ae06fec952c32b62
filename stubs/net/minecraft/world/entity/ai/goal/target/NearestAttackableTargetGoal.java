// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest living entity of a class within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canUse() {
        if (mob.getTarget() != null) return false;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        T best = null;
        for (T t : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range), LivingEntity::isAlive)) {
            if (t == mob || (t instanceof Player p && (p.isCreative() || p.isSpectator()))) continue;
            if (mustSee && !mob.hasLineOfSight(t)) continue;
            if (best == null || mob.distanceToSqr(t) < mob.distanceToSqr(best)) best = t;
        }
        if (best != null) mob.setTarget(best);
        // The target is chosen inside canUse and the goal never starts; the game searches only at
        // random intervals and sets the target in start.
        return false;
    }
}
