// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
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
import org.jspecify.annotations.Nullable;

/** The empty bucket: used at a water or lava source in sight, it takes the source up; a full one pours before the block in sight. */
public class BucketItem extends Item {
    private final @Nullable Block content;

    public BucketItem(Properties properties) { this(null, properties); }
    public BucketItem(@Nullable Block content, Properties properties) { super(properties); this.content = content; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!(player.pick(5.0, 1.0F, true) instanceof BlockHitResult hit) || hit.getType() == HitResult.Type.MISS) return InteractionResult.PASS;
        if (content != null) {
            BlockPos at = hit.getBlockPos().relative(hit.getDirection());
            if (!level.getBlockState(at).canBeReplaced()) return InteractionResult.PASS;
            level.setBlock(at, content.defaultBlockState(), Block.UPDATE_ALL);
            FluidState below = level.getFluidState(at.below()); // water on a lava source turns it to obsidian
            if (content == Blocks.WATER && below.is(FluidTags.LAVA) && below.isSource()) level.setBlock(at.below(), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
            // Always hands back an empty bucket; Minecraft leaves the full bucket in the hand of a
            // player in creative mode.
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            return InteractionResult.SUCCESS;
        }
        FluidState fluid = level.getFluidState(hit.getBlockPos());
        if (!fluid.isSource()) return InteractionResult.PASS;
        level.setBlock(hit.getBlockPos(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        ItemStack filled = new ItemStack(fluid.is(FluidTags.LAVA) ? Items.LAVA_BUCKET : Items.WATER_BUCKET);
        ItemStack held = player.getItemInHand(hand);
        // Spent even in creative mode; Minecraft keeps the empty bucket there and only adds a
        // filled one if the inventory lacks it.
        held.shrink(1);
        if (held.isEmpty()) player.setItemInHand(hand, filled);
        else if (!player.getInventory().add(filled)) player.drop(filled, false);
        return InteractionResult.SUCCESS;
    }
}
