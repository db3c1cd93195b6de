// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/** A kind of fluid (water, lava or none) with its tag. */
public class Fluid {
    private final @Nullable TagKey<Fluid> tag;
    private final FluidState source, empty;
    private @Nullable Block block;

    public Fluid(@Nullable TagKey<Fluid> tag) {
        this.tag = tag;
        this.source = new FluidState(this, tag != null, tag != null ? 8 : 0);
        this.empty = new FluidState(this, false, 0);
    }

    public boolean is(TagKey<Fluid> key) { return key.equals(tag); }

    public FluidState defaultFluidState() { return tag != null ? source : empty; }

    /** The state for a source or for a flowing fluid of the given amount (1 to 8). */
    public FluidState state(boolean isSource, int amount) {
        return isSource ? source : new FluidState(this, false, amount);
    }

    public void setBlock(Block block) { this.block = block; }

    /** The block holding this fluid state; air for no fluid. */
    public BlockState createLegacyBlock(FluidState state) {
        if (block == null || state.isEmpty()) return Blocks.AIR.defaultBlockState();
        return block.defaultBlockState().setValue(LiquidBlock.LEVEL, state.isSource() ? 0 : 8 - state.getAmount());
    }
}
