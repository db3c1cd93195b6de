// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Decides which blocks a walker may stand in and move through. */
public class NodeEvaluator {
    private boolean canPassDoors = true, canOpenDoors, canFloat;

    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public boolean canPassDoors() { return canPassDoors; }
    public boolean canOpenDoors() { return canOpenDoors; }
    public boolean canFloat() { return canFloat; }

    /** A block the body can be in: not solid (doors count when open or openable) and not lava. */
    public boolean isPassable(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.getFluidState().is(FluidTags.LAVA)) return false;
        if (state.getBlock() instanceof DoorBlock) return canPassDoors && (canOpenDoors || state.getValue(DoorBlock.OPEN));
        return !state.blocksMotion();
    }

    public boolean isWater(Level level, BlockPos pos) { return level.getFluidState(pos).is(FluidTags.WATER); }

    /** Feet at pos: two free blocks with solid ground below, or water to swim in. */
    public boolean isStandable(Level level, BlockPos pos) {
        if (!isPassable(level, pos) || !isPassable(level, pos.above())) return false;
        BlockState below = level.getBlockState(pos.below());
        return below.blocksMotion() && !(below.getBlock() instanceof DoorBlock) || canFloat && isWater(level, pos);
    }
}
