// Stand-in for Minecraft's BlockEntity: extra data at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockPos pos;
    private BlockState state;
    private Level level;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public void setLevel(Level level) { this.level = level; }
    /**
     * Does nothing here; Minecraft marks the chunk as needing a save.
     */
    public void setChanged() {}
}
