// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structures placed in a level (world setup or tests add their starts) and look-ups among them. */
public class StructureManager {
    public final List<StructureStart> starts = new ArrayList<>();

    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) if (start.getStructure() == structure && start.getBoundingBox().isInside(pos)) return start;
        return StructureStart.INVALID_START;
    }
}
