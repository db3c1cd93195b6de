package com.galnotra.iamenderman.fakeplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/// Chodzenie botow. Vanillowy pathfinding przez [PathGhost] daje sciezke, a ta
/// klasa przeklada ja na inputy gracza: obrot, ruch naprzod, skok i sprint.
public final class BotNavigator {

    private static final double DEFAULT_REACH = 1.2;
    /**
     * These thresholds apply to stuckTicks, which rises in steps of 20, one sample per 20 calls
     * without progress.
     */
    private static final int STUCK_JUMP = 40;
    private static final int STUCK_REPATH = 100;
    private static final int STUCK_GIVE_UP = 260;

    private final FakeServerPlayer bot;
    private final PathGhost ghost;

    private @Nullable Vec3 target;
    private double reach = DEFAULT_REACH;
    private boolean allowSprint = true;
    private boolean arrived;
    private boolean failed;
    private int repathCooldown;
    private int failedPaths;
    private int stuckTicks;
    private Vec3 lastPos = Vec3.ZERO;
    private int lastPosCheck;
    private float pitchWanted;

    public BotNavigator(FakeServerPlayer bot, PathGhost ghost) {
        this.bot = bot;
        this.ghost = ghost;
    }

    public void setTarget(Vec3 target, double reach) {
        // A move under 0.5 blocks keeps the current path and failure counters. Only reach and the
        // arrived/failed flags are updated.
        if (this.target == null || this.target.distanceToSqr(target) > 0.5 * 0.5) {
            // Zmiana celu = swiezy start planowania zeby nie ciagnac starej sciezki
            ghost.getNavigation().stop();
            repathCooldown = 0;
            failedPaths = 0;
            stuckTicks = 0;
        }
        this.target = target;
        this.reach = reach;
        this.arrived = false;
        this.failed = false;
    }

    public void setTarget(BlockPos pos, double reach) {
        setTarget(Vec3.atBottomCenterOf(pos), reach);
    }

    /// Wlacza/wylacza sprint
    public void setSprintAllowed(boolean allowSprint) {
        this.allowSprint = allowSprint;
    }

    /// Docelowe pochylenie glowy
    public void setPitch(float pitch) {
        this.pitchWanted = pitch;
    }

    public void stop() {
        target = null;
        ghost.getNavigation().stop();
        clearInputs();
    }

    public boolean isMoving() {
        return target != null && !arrived && !failed;
    }

    public boolean arrived() {
        return arrived;
    }

    public boolean failed() {
        return failed;
    }

    public @Nullable Vec3 target() {
        return target;
    }

    public void clearInputs() {
        bot.zza = 0;
        bot.xxa = 0;
        bot.setJumping(false);
        bot.setSprinting(false);
    }

    public void tick() {
        // Duch sciezki stoi tam gdzie bot i patrzy w te sama strone
        ghost.snapTo(bot.getX(), bot.getY(), bot.getZ(), bot.getYRot(), 0);
        ghost.setYHeadRot(bot.getYRot());
        ghost.setYBodyRot(bot.getYRot());

        // Stop, arrival and failure cleared the inputs already, so a jump the activity set holds.
        if (target == null || arrived || failed) {
            return;
        }

        double dx = target.x - bot.getX();
        double dz = target.z - bot.getZ();
        double dy = target.y - bot.getY();
        // Arrival requires being horizontally within reach and less than 2 blocks above or below
        // the target.
        if (dx * dx + dz * dz <= reach * reach && Math.abs(dy) < 2.0) {
            arrived = true;
            ghost.getNavigation().stop();
            clearInputs();
            return;
        }

        var nav = ghost.getNavigation();
        if (nav.isDone() || nav.getPath() == null) {
            // repathCooldown only counts down while there is no active path. Because it starts at
            // 0, the first call plans at once. A successful plan waits 60 calls before the next
            // attempt and a failed one waits 30. The third failure for the same target sets
            // failed.
            if (--repathCooldown <= 0) {
                boolean ok = nav.moveTo(target.x, target.y, target.z, 1.0);
                repathCooldown = ok ? 60 : 30;
                if (!ok && ++failedPaths >= 3) {
                    failed = true;
                    clearInputs();
                    return;
                }
            }
        }

        Path path = nav.getPath();
        // With no path, or at the end of one that stops short of the target, she stands rather
        // than walk straight at the target, off a ledge; standing counts toward the stuck check.
        if (path == null || path.isDone() && !path.canReach()) {
            clearInputs();
            detectStuck();
            return;
        }
        Vec3 waypoint = !path.isDone() ? path.getNextEntityPos(bot) : target;

        steerTowards(waypoint);
        openDoorsInTheWay(waypoint);
        detectStuck();
    }

    private void steerTowards(Vec3 waypoint) {
        double dx = waypoint.x - bot.getX();
        double dz = waypoint.z - bot.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);

        // Minecraft yaw 0 faces +Z while atan2 measures from +X, hence the minus 90. A waypoint
        // straight along +Z gives 90 - 90 = 0.
        float wantedYaw = (float)(Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
        float yaw = bot.getYRot();
        float diff = Mth.degreesDifference(yaw, wantedYaw);
        // The turn is capped per call, with a larger cap under 2 blocks away.
        float maxTurn = horizontal < 2.0 ? 25.0F : 14.0F;
        yaw += Mth.clamp(diff, -maxTurn, maxTurn);
        bot.setYRot(yaw);
        bot.setYHeadRot(yaw);
        bot.setXRot(Mth.rotLerp(0.2F, bot.getXRot(), pitchWanted));

        // Im wieksza roznica kata, tym wolniej naprzod; przy duzej bot stoi i sie obraca
        float absDiff = Math.abs(diff);
        bot.zza = absDiff < 60.0F ? 1.0F : absDiff < 110.0F ? 0.4F : 0.0F;
        bot.xxa = 0.0F;

        boolean jump = false;
        if (bot.isInWater() || bot.isInLava()) {
            // In liquid the bot keeps swimming up unless the waypoint is more than 0.3 blocks
            // below, and always does when fully submerged.
            jump = waypoint.y >= bot.getY() - 0.3 || bot.isUnderWater();
        } else if (bot.onGround()) {
            // Punkt sciezki wyzej i blisko - podskok
            if (waypoint.y > bot.getY() + 0.5 && horizontal < 1.7) {
                jump = true;
            }
            // Idac naprzod wpadl na sciane - probuje przeskoczyc
            if (bot.horizontalCollision && bot.zza > 0) {
                jump = true;
            }
        }
        bot.setJumping(jump);

        // Sprint tylko gdy cel jest daleko, kierunek prawie prosto, poza woda,
        // z wystarczajacym glodem i bez kucania
        Vec3 target = this.target != null ? this.target : waypoint;
        boolean farEnough = target.distanceToSqr(bot.position()) > 6.0 * 6.0;
        // Food above 6 matches the vanilla sprint requirement. Distance is measured to the final
        // target, not the waypoint.
        boolean sprint = allowSprint && farEnough && absDiff < 30.0F && !bot.isInWater() && bot.getFoodData().getFoodLevel() > 6 && !bot.isCrouching();
        bot.setSprinting(sprint);
    }

    private void openDoorsInTheWay(Vec3 waypoint) {
        var level = bot.level();
        Direction facing = Direction.fromYRot(bot.getYRot());
        BlockPos[] candidates = {bot.blockPosition().relative(facing), BlockPos.containing(waypoint), BlockPos.containing(waypoint).above()};
        for (BlockPos pos : candidates) {
            BlockState state = level.getBlockState(pos);
            // Only doors within 2 blocks (squared 4) are opened, and at most one per call.
            if (state.getBlock() instanceof DoorBlock door && !state.getValue(DoorBlock.OPEN) && bot.distanceToSqr(Vec3.atCenterOf(pos)) < 4.0) {
                door.setOpen(bot, level, state, pos, true);
                bot.swing(InteractionHand.MAIN_HAND);
                return;
            }
        }
    }

    private void detectStuck() {
        if (++lastPosCheck >= 20) {
            lastPosCheck = 0;
            // The first sample compares against Vec3.ZERO. Moving less than half a block across
            // from where she last made progress counts as none: a jump or pacing on the spot is none.
            Vec3 moved = bot.position().subtract(lastPos);
            if (moved.x * moved.x + moved.z * moved.z < 0.5 * 0.5) {
                stuckTicks += 20;
            } else {
                stuckTicks = 0;
                lastPos = bot.position();
            }
        }
        // 260 means 13 samples in a row without movement. This runs after steering, so the stuck
        // jump below overrides the jump chosen there.
        if (stuckTicks >= STUCK_GIVE_UP) {
            failed = true;
            ghost.getNavigation().stop();
            clearInputs();
        } else if (stuckTicks >= STUCK_REPATH && lastPosCheck == 0) {
            ghost.getNavigation().stop();
            repathCooldown = 0;
        } else if (stuckTicks >= STUCK_JUMP && bot.onGround()) {
            bot.setJumping(true);
        }
    }
}
