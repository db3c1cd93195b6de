// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Block positions to walk through, in order, and how far a follower got. */
public final class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    public boolean isDone() { return nextNodeIndex >= nodes.size(); }
    public void advance() { nextNodeIndex++; }
    public int getNextNodeIndex() { return nextNodeIndex; }
    public void setNextNodeIndex(int index) { nextNodeIndex = index; }
    public int getNodeCount() { return nodes.size(); }
    public BlockPos getNodePos(int index) { return nodes.get(index); }
    public BlockPos getNextNodePos() { return nodes.get(nextNodeIndex); }
    public BlockPos getEndNode() { return nodes.isEmpty() ? target : nodes.get(nodes.size() - 1); }
    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }

    /** Where the entity's feet should be at the given node: the centre of the block for narrow entities. */
    public Vec3 getEntityPosAtNode(Entity entity, int index) {
        BlockPos node = nodes.get(index);
        double offset = (int) (entity.getBbWidth() + 1.0F) * 0.5;
        return new Vec3(node.getX() + offset, node.getY(), node.getZ() + offset);
    }
    public Vec3 getNextEntityPos(Entity entity) { return getEntityPosAtNode(entity, nextNodeIndex); }
}
