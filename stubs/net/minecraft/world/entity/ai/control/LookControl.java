// Stand-in for Minecraft's LookControl: turns the mob toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity e) { setLookAt(e.getX(), e.getEyeY(), e.getZ()); }
    /**
     * Both turn limits are ignored and the mob snaps at once; the game turns the head gradually
     * over ticks.
     */
    public void setLookAt(Entity e, float maxYaw, float maxPitch) { setLookAt(e); }

    public void setLookAt(double x, double y, double z) {
        double dx = x - mob.getX(), dz = z - mob.getZ(), dy = y - mob.getEyeY();
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }
}
