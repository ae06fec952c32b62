// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    private static Item register(String id, Function<Item.Properties, Item> f, Item.Properties p) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(id), f.apply(p));
    }

    private static Item item(String id) { return register(id, Item::new, new Item.Properties()); }

    private static Item block(String id, Block b) { return register(id, p -> new BlockItem(b, p), new Item.Properties()); }

    public static final Item AIR = block("air", Blocks.AIR);
    public static final Item ARROW = item("arrow");
    public static final Item BOW = register("bow", Item::new, new Item.Properties().durability(384));
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", Item::new, new Item.Properties().durability(64));
    /**
     * These golden armour pieces and the golden apple are plain items here, with no equipment
     * slot, durability or food, unlike Minecraft.
     */
    public static final Item GOLDEN_CHESTPLATE = item("golden_chestplate");
    public static final Item GOLDEN_LEGGINGS = item("golden_leggings");
    public static final Item GOLDEN_BOOTS = item("golden_boots");
    public static final Item GOLDEN_APPLE = item("golden_apple");
    public static final Item CHERRY_LEAVES = block("cherry_leaves", Blocks.CHERRY_LEAVES);
    public static final Item GOLD_BLOCK = block("gold_block", Blocks.GOLD_BLOCK);
}
