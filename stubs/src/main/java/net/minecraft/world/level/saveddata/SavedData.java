// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.saveddata;

/** World data saved by DimensionDataStorage when dirty. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() { setDirty(true); }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public boolean isDirty() { return dirty; }
}
