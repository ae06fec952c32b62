// Stand-in for Minecraft's Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The rotation that mirrors the given facing. */
    public Rotation getRotation(Direction d) {
        boolean alongZ = d == Direction.NORTH || d == Direction.SOUTH;
        return switch (this) {
            case NONE -> Rotation.NONE;
            case LEFT_RIGHT -> alongZ ? Rotation.CLOCKWISE_180 : Rotation.NONE;
            case FRONT_BACK -> alongZ ? Rotation.NONE : Rotation.CLOCKWISE_180;
        };
    }
}
