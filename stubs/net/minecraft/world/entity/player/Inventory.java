// Stand-in for Minecraft's Inventory: 36 slots, the selected hotbar slot, armour and off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private final List<ItemStack> items = new ArrayList<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private int selected;

    /**
     * The player argument is ignored.
     */
    public Inventory(Player player) {
        for (int i = 0; i < INVENTORY_SIZE; i++) items.add(ItemStack.EMPTY);
    }

    public ItemStack getEquipment(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? items.get(selected) : equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setEquipment(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) items.set(selected, stack);
        else equipment.put(slot, stack);
    }

    /**
     * Reports only the 36 main slots; Minecraft's inventory also counts armour and off-hand slots.
     */
    @Override public int getContainerSize() { return INVENTORY_SIZE; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public void setChanged() {}

    /** Puts the stack into matching stacks, then into empty slots; false when some is left over. */
    public boolean add(ItemStack stack) {
        // An empty stack returns true here; Minecraft's add returns false for it.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack s = items.get(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int move = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                s.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    public void clearContent() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.EMPTY); equipment.clear(); }
}
