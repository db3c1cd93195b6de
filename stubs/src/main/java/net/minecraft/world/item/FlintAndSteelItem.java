// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Lights the air beside the clicked face: the inside of an obsidian frame becomes a nether portal, else fire. */
public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        if (!level.isEmptyBlock(pos)) return InteractionResult.FAIL;
        if (!lightPortal(level, pos)) level.setBlock(pos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    /** Fills the empty inside (2-21 wide, 3-21 tall, along X or Z) of the obsidian frame around pos with portal blocks. */
    public static boolean lightPortal(Level level, BlockPos pos) {
        while (level.isEmptyBlock(pos.below()) && pos.getY() > level.getMinY()) pos = pos.below();
        for (Direction d : new Direction[] {Direction.EAST, Direction.SOUTH}) {
            BlockPos start = pos;
            for (int i = 0; i < 21 && level.isEmptyBlock(start.relative(d.getOpposite())); i++) start = start.relative(d.getOpposite());
            int w = 0, h = 0;
            while (w < 22 && level.isEmptyBlock(start.relative(d, w))) w++;
            while (h < 22 && level.isEmptyBlock(start.above(h))) h++;
            boolean ok = w >= 2 && h >= 3 && w <= 21 && h <= 21;
            for (int x = -1; ok && x <= w; x++) for (int y = -1; y <= h; y++) {
                boolean edge = x == -1 || x == w || y == -1 || y == h, corner = (x == -1 || x == w) && (y == -1 || y == h);
                BlockState s = level.getBlockState(start.relative(d, x).above(y));
                if (!corner && (edge ? !s.is(Blocks.OBSIDIAN) : !s.isAir())) ok = false;
            }
            if (!ok) continue;
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++)
                level.setBlock(start.relative(d, x).above(y), Blocks.NETHER_PORTAL.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }
        return false;
    }
}
