// Stand-in for Minecraft's SoundType: names a block's sounds.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();
    public static final SoundType HEAVY_CORE = new SoundType();
}
