// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StrongholdPieces {
    /** The room holding the end portal. */
    public static class PortalRoom extends StructurePiece {
        public PortalRoom(BoundingBox box) {
            super(box);
        }
    }
}
