// Stand-in for Minecraft's Consumables: the usual eating and drinking kinds.
package net.minecraft.world.item.component;

public final class Consumables {
    private Consumables() {}

    public static final Consumable DEFAULT_FOOD = new Consumable(1.6f, false);
    public static final Consumable DEFAULT_DRINK = new Consumable(1.6f, true);

    public static Consumable.Builder defaultFood() { return Consumable.builder(); }
}
