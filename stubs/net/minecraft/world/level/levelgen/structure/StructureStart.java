// Stand-in for Minecraft's StructureStart: one placed structure and its pieces' boxes.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());
    private final Structure structure;
    private final List<AABB> pieces;

    public StructureStart(Structure structure, List<AABB> pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }

    public Structure getStructure() { return structure; }
    public boolean isValid() { return !pieces.isEmpty(); }

    public boolean hasPieceAt(BlockPos pos) {
        for (AABB b : pieces) if (b.contains(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) return true;
        return false;
    }
}
