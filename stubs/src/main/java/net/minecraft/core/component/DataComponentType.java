// Stand-in for the host, written from what the mod calls.
package net.minecraft.core.component;

/** A typed key of an item component. */
public class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
