// Stand-in for Minecraft's BlockState: a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private List<BlockState> siblings;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    void linkStates(List<BlockState> all) { siblings = all; }

    public Block getBlock() { return block; }
    public boolean is(Block b) { return block == b; }
    public boolean is(TagKey<Block> tag) { return tag.contains(block); }
    /**
     * The light block counts as air here; in Minecraft only air blocks do.
     */
    public boolean isAir() { return block == Blocks.AIR || block == Blocks.LIGHT; }
    /**
     * Every block but air, light and water blocks motion here; in Minecraft non-solid ones such as
     * flowers do not.
     */
    public boolean blocksMotion() { return !isAir() && block != Blocks.WATER; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot get property " + p.getName() + " as it does not exist in " + block);
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p.getName() + " as it does not exist in " + block);
        for (BlockState s : siblings) {
            boolean match = s.values.get(p).equals(value);
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet())
                if (e.getKey() != p && !s.values.get(e.getKey()).equals(e.getValue())) match = false;
            if (match) return s;
        }
        throw new IllegalArgumentException("Value " + value + " is not allowed for " + p.getName());
    }

    public BlockState rotate(Rotation r) { return block.rotate(this, r); }

    @Override public String toString() { return "Block{" + block + "}" + values; }
}
