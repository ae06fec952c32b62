// Stand-in for Minecraft's Arrow: hurts what it hits by its base damage times its speed.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
    private double baseDamage = 2.0;

    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    /**
     * The pickup and weapon stacks are ignored.
     */
    public Arrow(Level level, LivingEntity owner, ItemStack pickup, ItemStack weapon) {
        this(EntityType.ARROW, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    public void setBaseDamage(double d) { baseDamage = d; }

    @Override
    protected void onHitEntity(ServerLevel level, LivingEntity target) {
        // No random critical-hit bonus is added, unlike Minecraft's arrows.
        float dmg = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        target.hurtServer(level, damageSources().thrown(this, getOwner()), dmg);
        discard();
    }
}
