// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** Finds paths over standable blocks (A*: walk, step up one, drop up to three, swim) and tracks the mob along them. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    protected @Nullable Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }
    public void setCanOpenDoors(boolean canOpenDoors) { nodeEvaluator.setCanOpenDoors(canOpenDoors); }
    public void setCanFloat(boolean canFloat) { nodeEvaluator.setCanFloat(canFloat); }
    public @Nullable Path getPath() { return path; }
    public boolean isDone() { return path == null || path.isDone(); }
    public boolean isInProgress() { return !isDone(); }
    public void stop() { path = null; }
    public double getSpeedModifier() { return speedModifier; }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 1), speed); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity.blockPosition(), 1), speed); }
    public boolean moveTo(@Nullable Path newPath, double speed) {
        path = newPath == null || newPath.getNodeCount() == 0 ? null : newPath;
        speedModifier = speed;
        return path != null;
    }

    /** Skips past the nodes the mob already stands at (anywhere in the node's block). */
    public void tick() {
        // Only the next-node index advances here; the game's tick also detects a stuck mob,
        // shortcuts the path and sets the move control's wanted position.
        if (isDone()) return;
        double reach = Math.max(mob.getBbWidth() / 2.0, 0.5);
        Vec3 pos = mob.position();
        int last = Math.min(path.getNextNodeIndex() + 3, path.getNodeCount() - 1);
        for (int i = last; i >= path.getNextNodeIndex(); i--) {
            Vec3 node = path.getEntityPosAtNode(mob, i);
            if (Math.abs(pos.x - node.x) < reach && Math.abs(pos.z - node.z) < reach && Math.abs(pos.y - node.y) < 1.0) {
                path.setNextNodeIndex(i + 1);
                break;
            }
        }
    }

    private record Node(BlockPos pos, double g, double f, @Nullable Node parent) {}

    /** The path to the target, or to the closest reachable block when the target can't be reached. */
    public @Nullable Path createPath(BlockPos target, int accuracy) {
        BlockPos start = startPos();
        if (start == null) return null;
        double range = mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0;
        int maxNodes = (int) (range * 16.0);
        PriorityQueue<Node> open = new PriorityQueue<>((a, b) -> Double.compare(a.f(), b.f()));
        Map<BlockPos, Double> best = new HashMap<>();
        Node first = new Node(start, 0.0, dist(start, target), null), closest = first;
        open.add(first);
        best.put(start, 0.0);
        int visited = 0;
        while (!open.isEmpty() && visited++ < maxNodes) {
            Node n = open.poll();
            if (n.g() > best.getOrDefault(n.pos(), Double.MAX_VALUE)) continue;
            if (reached(n.pos(), target, accuracy)) return build(n, target, true);
            if (dist(n.pos(), target) < dist(closest.pos(), target)) closest = n;
            for (BlockPos next : neighbours(n.pos())) {
                // Costs are plain distance with no penalty per block type such as water or fire,
                // unlike the game's walk evaluator.
                double g = n.g() + Math.sqrt(next.distSqr(n.pos()));
                if (next.distSqr(start) > range * range || g >= best.getOrDefault(next, Double.MAX_VALUE)) continue;
                best.put(next, g);
                open.add(new Node(next, g, g + dist(next, target), n));
            }
        }
        return closest == first ? null : build(closest, target, false);
    }

    private @Nullable BlockPos startPos() {
        BlockPos feet = BlockPos.containing(mob.getX(), mob.getY() + 0.01, mob.getZ());
        for (BlockPos p : new BlockPos[]{feet, feet.below(), feet.above()}) if (nodeEvaluator.isStandable(level, p)) return p;
        return nodeEvaluator.isPassable(level, feet) ? feet : null;
    }

    private static double dist(BlockPos a, BlockPos b) { return Math.sqrt(a.distSqr(b)); }

    private static boolean reached(BlockPos pos, BlockPos target, int accuracy) {
        int dx = pos.getX() - target.getX(), dz = pos.getZ() - target.getZ(), dy = pos.getY() - target.getY();
        return dx * dx + dz * dz <= accuracy * accuracy && dy >= -1 && dy <= 1;
    }

    private static Path build(Node end, BlockPos target, boolean reached) {
        List<BlockPos> nodes = new ArrayList<>();
        for (Node n = end; n != null; n = n.parent()) nodes.add(n.pos());
        Collections.reverse(nodes);
        return new Path(nodes, target, reached);
    }

    private List<BlockPos> neighbours(BlockPos pos) {
        List<BlockPos> out = new ArrayList<>();
        boolean swimming = nodeEvaluator.canFloat() && nodeEvaluator.isWater(level, pos);
        boolean headroom = nodeEvaluator.isPassable(level, pos.above(2));
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.relative(d);
            if (nodeEvaluator.isStandable(level, side)) out.add(side);
            else if (headroom && nodeEvaluator.isStandable(level, side.above())) out.add(side.above());
            else if (nodeEvaluator.isPassable(level, side) && nodeEvaluator.isPassable(level, side.above())) {
                // The drop is fixed at three blocks; the game asks the mob for its maximum fall
                // distance.
                for (int drop = 1; drop <= 3; drop++) {
                    BlockPos down = side.below(drop);
                    if (nodeEvaluator.isStandable(level, down)) { out.add(down); break; }
                    if (!nodeEvaluator.isPassable(level, down)) break;
                }
            }
            // Diagonal steps on the same level when both sides are open.
            Direction cw = d.getClockWise();
            BlockPos diag = side.relative(cw);
            if (nodeEvaluator.isStandable(level, side) && nodeEvaluator.isStandable(level, pos.relative(cw)) && nodeEvaluator.isStandable(level, diag))
                out.add(diag);
        }
        if (swimming && nodeEvaluator.isPassable(level, pos.above()) && nodeEvaluator.isStandable(level, pos.above())) out.add(pos.above());
        return out;
    }
}
