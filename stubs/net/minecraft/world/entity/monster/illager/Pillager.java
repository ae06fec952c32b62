// Stand-in for Minecraft's Pillager: a crossbow-carrying raider.
package net.minecraft.world.entity.monster.illager;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Extends Monster directly, unlike Minecraft's AbstractIllager-based Pillager.
 */
public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> type, Level level) { super(type, level); }
}
