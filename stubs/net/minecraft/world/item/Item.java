// Stand-in for Minecraft's Item: an item kind with default data components and use hooks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Item implements ItemLike {
    protected static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    protected static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    /** The item form of each block that has one. */
    public static final Map<net.minecraft.world.level.block.Block, Item> BY_BLOCK = new HashMap<>();
    private final Map<DataComponentType<?>, Object> components;
    private final EquipmentSlot equipSlot;

    public Item(Properties properties) {
        this.components = new HashMap<>(properties.components);
        this.equipSlot = properties.equipSlot;
    }

    @Override public Item asItem() { return this; }

    public Map<DataComponentType<?>, Object> defaultComponents() { return components; }
    /**
     * Gives the registry id as plain text, where Minecraft gives a translatable name.
     */
    public Component getName(ItemStack stack) { return Component.literal(toString()); }

    /** Starts eating or drinking a consumable; other items do nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Returns CONSUME without starting the use on the player, which Minecraft's consumable
        // path does.
        return components.containsKey(DataComponents.CONSUMABLE) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /** Eating a food uses one of the stack. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only the stack shrinks; no nutrition, saturation or other consume effects reach the
        // entity, unlike Minecraft.
        if (stack.has(DataComponents.CONSUMABLE) && !(entity instanceof Player p && p.isCreative())) stack.shrink(1);
        return stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable c = stack.get(DataComponents.CONSUMABLE);
        return c == null ? 0 : c.consumeTicks();
    }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0f; }
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) { return true; }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        EquipmentSlot equipSlot;

        public Properties() { components.put(DataComponents.MAX_STACK_SIZE, 64); components.put(DataComponents.RARITY, Rarity.COMMON); }

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        public Properties stacksTo(int n) { return component(DataComponents.MAX_STACK_SIZE, n); }
        public Properties durability(int d) { component(DataComponents.MAX_DAMAGE, d); component(DataComponents.DAMAGE, 0); return stacksTo(1); }
        public Properties rarity(Rarity r) { return component(DataComponents.RARITY, r); }
        public Properties fireResistant() { return component(DataComponents.FIRE_RESISTANT, true); }
        public Properties enchantable(int e) { return component(DataComponents.ENCHANTABLE, e); }
        public Properties attributes(ItemAttributeModifiers m) { return component(DataComponents.ATTRIBUTE_MODIFIERS, m); }
        public Properties food(FoodProperties f) { return food(f, Consumables.DEFAULT_FOOD); }
        public Properties food(FoodProperties f, Consumable c) { component(DataComponents.FOOD, f); return component(DataComponents.CONSUMABLE, c); }

        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            // Only the slot and durability are set; the armour, toughness and equippable
            // components Minecraft adds are absent.
            equipSlot = type.getSlot();
            durability(type.getDurability(material.durability()));
            return this;
        }
    }
}
