// Stand-in for Minecraft's UseOnContext: a player using an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;

    public UseOnContext(Player player, InteractionHand hand, BlockPos pos) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
    }

    /**
     * A null player throws here, where Minecraft returns NORTH.
     */
    public Direction getHorizontalDirection() { return Direction.fromYRot(player.getYRot()); }
}
