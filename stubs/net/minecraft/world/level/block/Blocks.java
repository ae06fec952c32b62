// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in name, with their tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    /**
     * Every block is a plain Block whose blast resistance equals its hardness; Minecraft uses
     * dedicated classes for air and water and gives stone and obsidian higher resistance.
     */
    private static Block register(String id, float strength) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(id), new Block(BlockBehaviour.Properties.of().strength(strength)));
    }

    public static final Block AIR = register("air", 0f);
    public static final Block STONE = register("stone", 1.5f);
    public static final Block WATER = register("water", 100f);
    public static final Block OAK_LOG = register("oak_log", 2f);
    public static final Block IRON_ORE = register("iron_ore", 3f);
    public static final Block DIAMOND_ORE = register("diamond_ore", 3f);
    public static final Block OBSIDIAN = register("obsidian", 50f);
    public static final Block GOLD_BLOCK = register("gold_block", 3f);
    public static final Block CHERRY_LEAVES = register("cherry_leaves", 0.2f);
    public static final Block FLOWER_POT = register("flower_pot", 0f);
    public static final Block LIGHT = register("light", 0f);
    public static final Block CHEST = BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace("chest"), new ChestBlock(BlockBehaviour.Properties.of().strength(2.5f)));

    static {
        BlockTags.MINEABLE_WITH_PICKAXE.bind(STONE, IRON_ORE, DIAMOND_ORE, OBSIDIAN, GOLD_BLOCK);
        BlockTags.MINEABLE_WITH_AXE.bind(OAK_LOG);
        BlockTags.NEEDS_IRON_TOOL.bind(DIAMOND_ORE, GOLD_BLOCK);
        BlockTags.NEEDS_DIAMOND_TOOL.bind(OBSIDIAN);
        BlockTags.LEAVES.bind(CHERRY_LEAVES);
    }
}
