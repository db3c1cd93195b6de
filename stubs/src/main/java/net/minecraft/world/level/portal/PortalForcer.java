// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.portal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Where portal travel arrives: a linked nether portal (found or built) and the End's obsidian platform. */
public final class PortalForcer {
    private PortalForcer() {}

    /** The lowest block of a nether portal within 16 blocks of near, else of a new one built at near with a floor on both sides. */
    public static BlockPos findOrCreate(ServerLevel level, BlockPos near) {
        BlockPos c = new BlockPos(near.getX(), Math.max(level.getMinY() + 2, Math.min(near.getY(), level.getMaxY() - 6)), near.getZ());
        BlockPos best = null;
        for (BlockPos p : BlockPos.betweenClosed(c.offset(-16, -16, -16), c.offset(16, 16, 16)))
            if (level.getBlockState(p).is(Blocks.NETHER_PORTAL) && (best == null || p.distSqr(c) < best.distSqr(c))) best = p.immutable();
        if (best != null) {
            while (level.getBlockState(best.below()).is(Blocks.NETHER_PORTAL)) best = best.below();
            return best;
        }
        for (int x = -1; x <= 2; x++) for (int y = -1; y <= 3; y++) for (int z = -1; z <= 1; z++) {
            Block b = z != 0 ? (y == -1 ? Blocks.OBSIDIAN : Blocks.AIR) : x == -1 || x == 2 || y == -1 || y == 3 ? Blocks.OBSIDIAN : Blocks.NETHER_PORTAL;
            level.setBlock(c.offset(x, y, z), b.defaultBlockState(), Block.UPDATE_ALL);
        }
        return c;
    }

    /** The End's arrival point (100, 49, 0) on a 5x5 obsidian platform with air above. */
    public static BlockPos endPlatform(ServerLevel end) {
        BlockPos at = new BlockPos(100, 49, 0);
        for (BlockPos p : BlockPos.betweenClosed(at.offset(-2, -1, -2), at.offset(2, 2, 2)))
            end.setBlock(p, (p.getY() < at.getY() ? Blocks.OBSIDIAN : Blocks.AIR).defaultBlockState(), Block.UPDATE_ALL);
        return at;
    }
}
