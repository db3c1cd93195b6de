// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/** Extra data and behaviour at one block position. */
public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    protected BlockState blockState;
    protected @Nullable Level level;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockPos getBlockPos() { return worldPosition; }

    public BlockState getBlockState() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    public @Nullable Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /** Marks the data changed; nothing is saved per block here, so there is nothing more to do. */
    public void setChanged() {}

    /** Runs once per level tick. */
    public void tick() {}
}
