// Stand-in for Minecraft's DamageSources: makes the damage sources the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Each call builds a new source named by a plain string, while Minecraft's sources carry
     * registered damage types.
     */
    public DamageSource generic() { return new DamageSource("generic", null, null); }
    public DamageSource magic() { return new DamageSource("magic", null, null); }
    public DamageSource onFire() { return new DamageSource("onFire", null, null); }
    public DamageSource lightningBolt() { return new DamageSource("lightningBolt", null, null); }
    public DamageSource playerAttack(Player p) { return new DamageSource("player", p, p); }
    public DamageSource mobAttack(LivingEntity m) { return new DamageSource("mob", m, m); }
    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource("thrown", projectile, owner); }
    public DamageSource explosion(Entity direct, Entity owner) { return new DamageSource("explosion", direct, owner); }
}
