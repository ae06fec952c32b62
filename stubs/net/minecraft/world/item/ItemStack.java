// Stand-in for Minecraft's ItemStack: an item, a count and data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.ItemCapability;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        if (this.item != null) components.putAll(this.item.defaultComponents());
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int c) { if (this != EMPTY) count = c; }
    public void shrink(int n) { setCount(count - n); }
    public void grow(int n) { setCount(count + n); }
    /**
     * A stack without the component reports 64 here; Minecraft falls back to 1.
     */
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 64); }

    public ItemStack split(int n) {
        int take = Math.min(n, getCount());
        ItemStack out = copyWithCount(take);
        shrink(take);
        return out;
    }

    public boolean is(Item other) { return getItem() == other; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) { T v = get(type); return v == null ? fallback : v; }
    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<T> type) { return (T) components.remove(type); }

    public ItemAttributeModifiers getAttributeModifiers() { return getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY); }

    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
    public void setDamageValue(int d) { set(DataComponents.DAMAGE, d); }
    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }
    /**
     * Only MAX_DAMAGE is checked; Minecraft's test also needs DAMAGE and no UNBREAKABLE component.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE); }

    /** Wears the stack by the amount; it breaks (empties) when worn out. Creative players take no wear. */
    public void hurtAndBreak(int amount, LivingEntity owner, EquipmentSlot slot) {
        if (!isDamageableItem() || (owner instanceof Player p && p.isCreative())) return;
        // No enchantment reduces the amount here, unlike Minecraft's durability handling.
        int d = getDamageValue() + amount;
        setDamageValue(d);
        if (d >= getMaxDamage()) shrink(1);
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : getItem().getName(this);
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, n);
        c.components.clear();
        c.components.putAll(components);
        return c;
    }

    public <T, C> T getCapability(ItemCapability<T, C> cap) { return getCapability(cap, null); }
    public <T, C> T getCapability(ItemCapability<T, C> cap, C context) { return cap.getCapability(this, context); }

    /**
     * Two empty stacks can compare unequal here when their leftover components differ; Minecraft
     * treats any two empty stacks as matching.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.components.equals(b.components); }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
