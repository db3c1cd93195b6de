// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.phys.Vec3;

/** Named points on an entity (seat, vehicle anchor, name tag), in unrotated entity space. */
public class EntityAttachments {
    private final Map<EntityAttachment, List<Vec3>> points;

    EntityAttachments(Map<EntityAttachment, List<Vec3>> points) { this.points = points; }

    public static Builder builder() { return new Builder(); }
    public static EntityAttachments createDefault(float width, float height) { return builder().build(width, height); }

    public Vec3 get(EntityAttachment attachment, int index, float yRot) {
        List<Vec3> list = points.get(attachment);
        // An index out of range is clamped to the nearest point in this stub, unlike the game,
        // where get throws for a bad index and only getClamped clamps.
        Vec3 p = list.get(Math.clamp(index, 0, list.size() - 1));
        double r = Math.toRadians(-yRot), c = Math.cos(r), s = Math.sin(r);
        return new Vec3(p.x * c + p.z * s, p.y, p.z * c - p.x * s);
    }

    public EntityAttachments scale(float x, float y, float z) {
        Map<EntityAttachment, List<Vec3>> out = new EnumMap<>(EntityAttachment.class);
        points.forEach((a, list) -> out.put(a, list.stream().map(v -> v.multiply(x, y, z)).toList()));
        return new EntityAttachments(out);
    }

    public static class Builder {
        private final Map<EntityAttachment, List<Vec3>> points = new EnumMap<>(EntityAttachment.class);

        public Builder attach(EntityAttachment attachment, float x, float y, float z) { return attach(attachment, new Vec3(x, y, z)); }
        public Builder attach(EntityAttachment attachment, Vec3 point) {
            points.computeIfAbsent(attachment, a -> new ArrayList<>()).add(point);
            return this;
        }
        public EntityAttachments build(float width, float height) {
            Map<EntityAttachment, List<Vec3>> out = new EnumMap<>(EntityAttachment.class);
            for (EntityAttachment a : EntityAttachment.values()) {
                List<Vec3> list = points.get(a);
                out.put(a, list != null ? List.copyOf(list) : List.of(a.fallback(width, height)));
            }
            return new EntityAttachments(out);
        }
    }
}
