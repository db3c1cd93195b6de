// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The player this client controls. */
public class LocalPlayer extends net.minecraft.client.player.AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** Casts a ray from the eyes along the view through whole blocks; a miss ends at full range. */
    @Override
    public HitResult pick(double range, float partialTick, boolean includeFluids) {
        Vec3 from = getEyePosition();
        Vec3 dir = getViewVector(partialTick);
        int[] cell = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        double[] start = {from.x, from.y, from.z};
        double[] d = {dir.x, dir.y, dir.z};
        int[] step = new int[3];
        double[] next = new double[3];
        double[] delta = new double[3];
        for (int a = 0; a < 3; a++) {
            step[a] = d[a] > 0 ? 1 : -1;
            delta[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / d[a]);
            double boundary = d[a] > 0 ? cell[a] + 1 - start[a] : start[a] - cell[a];
            next[a] = d[a] == 0 ? Double.POSITIVE_INFINITY : boundary * delta[a];
        }
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        Direction face = null;
        double t = 0.0;
        while (t <= range) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (blocksRay(level().getBlockState(pos), includeFluids)) {
                Vec3 hit = from.add(dir.scale(t));
                return face == null ? new BlockHitResult(hit, nearest(dir).getOpposite(), pos, true) : new BlockHitResult(hit, face, pos, false);
            }
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            next[a] += delta[a];
            cell[a] += step[a];
            // Entering a block through its face that points back towards the eyes.
            face = faces[a][step[a] > 0 ? 0 : 1];
        }
        Vec3 end = from.add(dir.scale(range));
        return BlockHitResult.miss(end, nearest(dir), BlockPos.containing(end));
    }

    /**
     * Any non-air block here stops the ray across its whole cell, and a liquid counts as a full
     * block when fluids are included; the game instead clips against each block's outline shape
     * and each fluid's own shape.
     */
    private static boolean blocksRay(BlockState state, boolean includeFluids) {
        if (state.isAir()) {
            return false;
        }
        return includeFluids || !state.liquid();
    }

    private static Direction nearest(Vec3 dir) {
        double ax = Math.abs(dir.x), ay = Math.abs(dir.y), az = Math.abs(dir.z);
        if (ax >= ay && ax >= az) {
            return dir.x > 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return dir.y > 0 ? Direction.UP : Direction.DOWN;
        }
        return dir.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
