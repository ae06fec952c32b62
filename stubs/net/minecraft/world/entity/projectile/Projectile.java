// Stand-in for Minecraft's Projectile: an owned entity that flies without gravity drag and hits the first living non-owner in its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    public void shoot(double dx, double dy, double dz, float velocity, float inaccuracy) {
        setDeltaMovement(new Vec3(dx, dy, dz).normalize().scale(velocity));
    }

    /** What the projectile does to the living entity it hits. */
    protected abstract void onHitEntity(ServerLevel level, LivingEntity target);

    protected void onHitBlock(ServerLevel level) { discard(); }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl) || isRemoved()) return;
        for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.3), LivingEntity::isAlive)) {
            if (e == owner) continue;
            onHitEntity(sl, e);
            return;
        }
        if (horizontalCollision || verticalCollision) onHitBlock(sl);
    }
}
