// Stand-in for Minecraft's EquipmentSlotGroup: the slots an item's modifiers apply in.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public enum EquipmentSlotGroup {
    ANY(s -> true), MAINHAND(s -> s == EquipmentSlot.MAINHAND), OFFHAND(s -> s == EquipmentSlot.OFFHAND),
    HAND(s -> s.getType() == EquipmentSlot.Type.HAND), FEET(s -> s == EquipmentSlot.FEET), LEGS(s -> s == EquipmentSlot.LEGS),
    /**
     * ARMOR skips BODY here; the real group includes it.
     */
    CHEST(s -> s == EquipmentSlot.CHEST), HEAD(s -> s == EquipmentSlot.HEAD), ARMOR(EquipmentSlot::isArmor), BODY(s -> s == EquipmentSlot.BODY);

    private final Predicate<EquipmentSlot> test;

    EquipmentSlotGroup(Predicate<EquipmentSlot> test) { this.test = test; }

    public boolean test(EquipmentSlot slot) { return test.test(slot); }
}
