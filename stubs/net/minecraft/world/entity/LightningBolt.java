// Stand-in for Minecraft's LightningBolt: strikes once, hurting those next to it unless visual only, then vanishes.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public void setVisualOnly(boolean v) { visualOnly = v; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1 && !visualOnly && level() instanceof ServerLevel sl) {
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0, 6.0, 3.0), LivingEntity::isAlive)) {
                // Living entities are hurt and set alight directly here; the game calls each
                // entity's thunderHit instead, so pigs, villagers and creepers transform, and it
                // also starts fires.
                e.hurtServer(sl, damageSources().lightningBolt(), 5.0f);
                e.igniteForSeconds(8f);
            }
        }
        if (tickCount >= 3) discard();
    }
}
