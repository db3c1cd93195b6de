// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Plants that grow on grass or dirt (or on sand, for cactus, or on any solid block, for mushrooms). */
public class BushBlock extends Block {
    private final java.util.function.Predicate<BlockState> soil;

    public BushBlock(Properties properties, java.util.function.Predicate<BlockState> soil) {
        super(properties);
        this.soil = soil;
    }

    static boolean dirtLike(BlockState below) {
        return below.is(Blocks.GRASS_BLOCK) || below.is(Blocks.DIRT) || below.is(Blocks.COARSE_DIRT) || below.is(Blocks.PODZOL);
    }

    @Override
    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        return soil.test(level.getBlockState(pos.below()));
    }
}
