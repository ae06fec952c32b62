// Stand-in for Minecraft's MeleeAttackGoal: walks to the target and hits it when in reach.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;
    private int cooldown;

    /**
     * The third argument is ignored here; in the game it lets the mob keep chasing a target it can
     * no longer see.
     */
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive(); }
    @Override public void stop() { mob.getNavigation().stop(); }

    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t);
        mob.getNavigation().moveTo(t, speed);
        if (cooldown > 0) cooldown--;
        double reach = mob.getBbWidth() * 2.0 + t.getBbWidth();
        if (cooldown == 0 && mob.distanceToSqr(t) <= reach * reach && mob.level() instanceof ServerLevel sl) {
            cooldown = 20;
            mob.doHurtTarget(sl, t);
        }
    }
}
