// Stand-in for Minecraft's Player: inventory, abilities, experience levels and the messages it was shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final String name;
    public int experienceLevel;
    /** Every message shown to this player, in order: chat lines and overlay (action bar) lines. */
    public final List<String> messages = new ArrayList<>();

    protected Player(Level level, String name, Inventory inventory) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventory = inventory == null ? new Inventory(this) : inventory;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK).add(Attributes.ENTITY_INTERACTION_RANGE).add(Attributes.BLOCK_INTERACTION_RANGE);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    /**
     * Creative here means only the instabuild flag, while Minecraft decides it from the player's
     * game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    @Override public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }

    public void giveExperienceLevels(int n) { experienceLevel = Math.max(0, experienceLevel + n); }

    public void sendSystemMessage(Component message) { messages.add(message.getString()); }
    /**
     * The overlay flag is ignored, so chat and action-bar lines are recorded alike.
     */
    public void sendSystemMessage(Component message, boolean overlay) { messages.add(message.getString()); }
    public void sendOverlayMessage(Component message) { messages.add(message.getString()); }

    @Override public boolean isInvulnerable() { return super.isInvulnerable() || abilities.invulnerable; }

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getEquipment(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setEquipment(slot, stack); }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    /** Drops the stack in front of the player as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean randomly) {
        // The randomly flag is ignored, and the item entity gets no throw motion or pickup delay,
        // unlike Minecraft's drop.
        if (stack.isEmpty()) return null;
        ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(e);
        return e;
    }

    /** A dead player stays in the level until the host respawns him. */
    @Override protected void onDeath(DamageSource source) {}

    public static class Abilities {
        public boolean invulnerable, instabuild;
    }
}
