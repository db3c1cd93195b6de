// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import org.jspecify.annotations.Nullable;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, List.of());

    private final @Nullable Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(@Nullable Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }

    public boolean isValid() { return structure != null && !pieces.isEmpty(); }

    public List<StructurePiece> getPieces() { return pieces; }

    public @Nullable Structure getStructure() { return structure; }

    /** The box around all pieces. */
    public BoundingBox getBoundingBox() {
        // With no pieces, as in INVALID_START, this throws IndexOutOfBoundsException here, while
        // the game throws IllegalStateException.
        BoundingBox box = pieces.get(0).getBoundingBox();
        for (StructurePiece p : pieces) {
            BoundingBox b = p.getBoundingBox();
            box = new BoundingBox(Math.min(box.minX(), b.minX()), Math.min(box.minY(), b.minY()), Math.min(box.minZ(), b.minZ()),
                    Math.max(box.maxX(), b.maxX()), Math.max(box.maxY(), b.maxY()), Math.max(box.maxZ(), b.maxZ()));
        }
        return box;
    }
}
