// Stand-in for Minecraft's PathNavigation: walks straight toward a point or entity, no pathfinding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always reports success; the game's version returns false when no path to the entity can be
     * found.
     */
    public boolean moveTo(Entity e, double speed) { targetEntity = e; targetPos = null; this.speed = speed; return true; }
    public boolean moveTo(double x, double y, double z, double speed) { targetPos = new Vec3(x, y, z); targetEntity = null; this.speed = speed; return true; }
    public void stop() { targetEntity = null; targetPos = null; }
    public boolean isDone() { return targetEntity == null && targetPos == null; }

    public void tick() {
        Vec3 to = targetEntity != null ? targetEntity.position() : targetPos;
        if (to == null) return;
        Vec3 d = new Vec3(to.x - mob.getX(), 0, to.z - mob.getZ());
        if (d.length() < 0.5) { stop(); return; }
        Vec3 step = d.normalize().scale(mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed);
        mob.setDeltaMovement(step.x, mob.getDeltaMovement().y, step.z);
    }
}
