// Stand-in for Minecraft's StructureManager: the structure starts placed in a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) { starts.add(start); }

    /** The start of the given structure with a piece that holds the position, or the invalid start. */
    public StructureStart getStructureWithPieceAt(BlockPos pos, Structure structure) {
        for (StructureStart s : starts)
            if (s.getStructure() == structure && s.hasPieceAt(pos)) return s;
        return StructureStart.INVALID_START;
    }
}
