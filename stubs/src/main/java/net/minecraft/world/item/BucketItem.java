// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** The empty bucket: used at a water or lava source in sight, it takes the source up. */
public class BucketItem extends Item {
    public BucketItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(player.pick(5.0, 1.0F, true) instanceof BlockHitResult hit) || hit.getType() == HitResult.Type.MISS) return InteractionResult.PASS;
        FluidState fluid = level.getFluidState(hit.getBlockPos());
        if (!fluid.isSource()) return InteractionResult.PASS;
        level.setBlock(hit.getBlockPos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack filled = new ItemStack(fluid.is(FluidTags.LAVA) ? Items.LAVA_BUCKET : Items.WATER_BUCKET);
        ItemStack held = player.getItemInHand(hand);
        held.shrink(1);
        if (held.isEmpty()) player.setItemInHand(hand, filled);
        else if (!player.getInventory().add(filled)) player.drop(filled, false);
        return InteractionResult.SUCCESS;
    }
}
