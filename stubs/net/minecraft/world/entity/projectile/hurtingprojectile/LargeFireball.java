// Stand-in for Minecraft's LargeFireball: flies straight along its direction and bursts on what it hits.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Projectile {
    private int explosionPower = 1;

    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public LargeFireball(Level level, LivingEntity owner, Vec3 direction, int explosionPower) {
        this(EntityType.FIREBALL, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY(), owner.getZ());
        setDeltaMovement(direction.normalize().scale(0.5));
        this.explosionPower = explosionPower;
    }

    private void burst(ServerLevel level) {
        // Instead of Minecraft's explosion with fire and block damage, every living non-owner in
        // the box grown by twice the power takes flat damage: 6 for power 1.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(explosionPower * 2.0), LivingEntity::isAlive))
            if (e != getOwner()) e.hurtServer(level, damageSources().explosion(this, getOwner()), 6.0f * explosionPower);
        discard();
    }

    @Override protected void onHitEntity(ServerLevel level, LivingEntity target) { burst(level); }
    @Override protected void onHitBlock(ServerLevel level) { burst(level); }
}
