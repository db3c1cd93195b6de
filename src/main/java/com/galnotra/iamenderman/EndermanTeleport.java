package com.galnotra.iamenderman;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * Shared random teleportation logic for Enderman players.
 */
public final class EndermanTeleport {

    private EndermanTeleport() {}

    /** Attempts to teleport {@code player} to a random valid position within
     *  {@link Config#TELEPORT_RANGE}. Returns {@code true} on success. */
    public static boolean teleportRandomly(ServerPlayer player) {
        if (!player.isAlive()) return false;
        RandomSource rng = player.getRandom();
        int r = Config.TELEPORT_RANGE.get();
        double dx = (rng.nextDouble() - 0.5) * r * 2.0;
        // nextInt(r * 2) needs r >= 1. With r = 32, dy is in [-32, 31] and dx, dz are in [-32,
        // 32).
        double dy = rng.nextInt(r * 2) - r;
        double dz = (rng.nextDouble() - 0.5) * r * 2.0;
        return teleportTo(player, player.getX() + dx, player.getY() + dy, player.getZ() + dz);
    }

    /** Tries {@link #teleportRandomly} up to {@code attempts} times; returns
     *  {@code true} on the first success. */
    public static boolean teleportRandomlyPersistent(ServerPlayer player, int attempts) {
        boolean escaped = false;
        // Zero or negative attempts return false without trying.
        for (int i = 0; i < attempts; i++) {
            if (teleportRandomly(player)) {
                escaped = true;
                break;
            }
        }
        return escaped;
    }

    /** Teleports to the specified target if the column below it has solid
     *  ground that is not water. On success emits the {@code TELEPORT} game
     *  event at the origin and the {@code ENDERMAN_TELEPORT} sound at both ends. */
    public static boolean teleportTo(ServerPlayer player, double x, double y, double z) {
        Level level = player.level();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, y, z);
        // Scans down to the first motion-blocking block, or to the world bottom.
        while (pos.getY() > level.getMinY() && !level.getBlockState(pos).blocksMotion()) {
            pos.move(Direction.DOWN);
        }
        BlockState stoodOn = level.getBlockState(pos);
        boolean solid = stoodOn.blocksMotion();
        boolean submerged = stoodOn.getFluidState().is(FluidTags.WATER);
        // Fails when the bottom is reached with nothing solid, or the found block holds water,
        // such as a waterlogged block.
        if (!solid || submerged) {
            return false;
        }

        // Captured before the move, for the game event and the sound at the start point.
        Vec3 origin = player.position();
        // randomTeleport can still reject the spot, so the result decides whether effects play.
        boolean teleported = player.randomTeleport(x, y, z, true);
        if (teleported) {
            level.gameEvent(GameEvent.TELEPORT,
                    origin, GameEvent.Context.of(player));
            level.playSound(null, origin.x, origin.y, origin.z,
                    SoundEvents.ENDERMAN_TELEPORT, player.getSoundSource(), 1.0F, 1.0F);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ENDERMAN_TELEPORT, player.getSoundSource(), 1.0F, 1.0F);
        }
        return teleported;
    }
}
