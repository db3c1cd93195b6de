// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/** A line between two points for Level.clip, and whether fluids stop it. */
public class ClipContext {
    public enum Block { OUTLINE }
    public enum Fluid { NONE, ANY }

    final Vec3 from, to;
    final boolean fluids;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.fluids = fluid != Fluid.NONE;
    }
}
