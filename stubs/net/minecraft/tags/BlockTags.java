// Stand-in for Minecraft's BlockTags: the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    /**
     * Tags stay empty until TagKey.bind adds blocks, while Minecraft fills them from data pack tag
     * files.
     */
    private static TagKey<Block> tag(String name) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)); }

    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = tag("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_AXE = tag("mineable/axe");
    public static final TagKey<Block> NEEDS_IRON_TOOL = tag("needs_iron_tool");
    public static final TagKey<Block> NEEDS_DIAMOND_TOOL = tag("needs_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_NETHERITE_TOOL = tag("incorrect_for_netherite_tool");
    public static final TagKey<Block> LEAVES = tag("leaves");
}
