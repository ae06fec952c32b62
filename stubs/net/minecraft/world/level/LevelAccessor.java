// Stand-in for Minecraft's LevelAccessor: a world the mod reads blocks from.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
    boolean isClientSide();
}
