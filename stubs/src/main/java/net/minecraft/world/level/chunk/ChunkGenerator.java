// Stand-in for the host (Minecraft, NeoForge or a Mojang library), written from what the mod calls.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.jspecify.annotations.Nullable;

/** Terrain from horizontal layers, bottom first; no layers means an empty (void) world. */
public class ChunkGenerator {
    private final int minY;
    private final BlockState[] layers;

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
        return new ChunkGenerator(minY, layers);
    }

    public BlockState getBaseState(int x, int y, int z) {
        int i = y - minY;
        return i >= 0 && i < layers.length ? layers[i] : Blocks.AIR.defaultBlockState();
    }

    /** The highest y the generator fills, or minY - 1 when it fills nothing. */
    public int getTopY() { return minY + layers.length - 1; }

    /** No structures are generated, so none is ever found. */
    public @Nullable Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                               BlockPos pos, int radius, boolean skipKnown) {
        return null;
    }
}
