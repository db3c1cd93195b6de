// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.jspecify.annotations.Nullable;

/** Terrain from horizontal layers, bottom first; no layers means an empty (void) world. */
public class ChunkGenerator {
    private final int minY;
    private final BlockState[] layers;
    /** Trunks (x, z) of a few oak trees standing on the top layer. */
    private int[][] trees = {};

    public ChunkGenerator() {
        this(0);
    }

    public ChunkGenerator(int minY, BlockState... layers) {
        this.minY = minY;
        this.layers = layers;
    }

    /** The flat overworld: bedrock, stone up to y 59, three dirt, grass on top at y 63. */
    public static ChunkGenerator flat(int minY) {
        BlockState[] layers = new BlockState[64 - minY];
        java.util.Arrays.fill(layers, Blocks.STONE.defaultBlockState());
        layers[0] = Blocks.BEDROCK.defaultBlockState();
        for (int i = layers.length - 4; i < layers.length - 1; i++) layers[i] = Blocks.DIRT.defaultBlockState();
        layers[layers.length - 1] = Blocks.GRASS_BLOCK.defaultBlockState();
        ChunkGenerator flat = new ChunkGenerator(minY, layers);
        flat.trees = new int[][] {{11, -9}, {14, -14}, {8, -15}, {4, -10}}; // a small grove within reach of the spawn, behind it
        return flat;
    }

    public BlockState getBaseState(int x, int y, int z) {
        int i = y - minY, h = i - layers.length;
        for (int[] t : trees) {
            int dx = Math.abs(x - t[0]), dz = Math.abs(z - t[1]);
            if (dx == 0 && dz == 0 && h >= 0 && h < 5) return Blocks.OAK_LOG.defaultBlockState();
            if (dx <= 2 && dz <= 2 && (h == 3 || h == 4) || dx <= 1 && dz <= 1 && h == 5) return Blocks.OAK_LEAVES.defaultBlockState();
        }
        return i >= 0 && i < layers.length ? layers[i] : Blocks.AIR.defaultBlockState();
    }

    /** The highest y the generator fills, or minY - 1 when it fills nothing. */
    public int getTopY() { return minY + layers.length - 1 + (trees.length > 0 ? 6 : 0); }

    /** The nearest start of the structures placed in the level, within radius chunks; its position is the centre of its box. */
    public @Nullable Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                               BlockPos pos, int radius, boolean skipKnown) {
        Pair<BlockPos, Holder<Structure>> best = null;
        double bestDist = (radius * 16.0) * (radius * 16.0);
        for (StructureStart start : level.structureManager().starts) {
            Holder<Structure> holder = structures.stream().filter(h -> h.value() == start.getStructure()).findFirst().orElse(null);
            BlockPos at = start.getBoundingBox().getCenter();
            double d = Math.pow(at.getX() - pos.getX(), 2) + Math.pow(at.getZ() - pos.getZ(), 2);
            if (holder != null && d <= bestDist) {
                best = new Pair<>(at, holder);
                bestDist = d;
            }
        }
        return best;
    }
}
