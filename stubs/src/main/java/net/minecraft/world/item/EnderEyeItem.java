// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Put into an empty end portal frame; the twelfth eye of a ring lights the 3x3 end portal inside it. */
public class EnderEyeItem extends Item {
    /**
     * No use override here, so an eye used in the air does nothing, unlike Minecraft, where it is
     * thrown toward a stronghold.
     */
    public EnderEyeItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.END_PORTAL_FRAME) || state.getValue(EndPortalFrameBlock.HAS_EYE)) return InteractionResult.PASS;
        level.setBlock(pos, state.setValue(EndPortalFrameBlock.HAS_EYE, true), Block.UPDATE_ALL);
        context.getItemInHand().shrink(1);
        for (BlockPos c : BlockPos.betweenClosed(pos.offset(-2, 0, -2), pos.offset(2, 0, 2))) {
            boolean ring = true;
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
                if ((Math.abs(dx) == 2) == (Math.abs(dz) == 2)) continue;
                BlockState s = level.getBlockState(c.offset(dx, 0, dz));
                // Only the eyes are checked here; Minecraft's ring also needs every frame to face
                // inward.
                ring &= s.is(Blocks.END_PORTAL_FRAME) && s.getValue(EndPortalFrameBlock.HAS_EYE);
            }
            if (!ring) continue;
            for (BlockPos p : BlockPos.betweenClosed(c.offset(-1, 0, -1), c.offset(1, 0, 1)))
                level.setBlock(p, Blocks.END_PORTAL.defaultBlockState(), Block.UPDATE_ALL);
            break;
        }
        return InteractionResult.SUCCESS;
    }
}
