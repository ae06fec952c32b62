// Stand-in for Minecraft's Skeleton: a bow-carrying monster.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) { super(type, level); }

    /** A spawned skeleton gets its bow. */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        // Only the main-hand bow is set; Minecraft's skeleton spawn also rolls difficulty-based
        // armour and enchantments.
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        return data;
    }
}
