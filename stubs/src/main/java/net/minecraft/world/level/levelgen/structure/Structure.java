// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.levelgen.structure;

/** A kind of structure; Structure.of makes the plain ones the host registers. */
public abstract class Structure {
    public static Structure of() {
        return new Structure() {};
    }
}
