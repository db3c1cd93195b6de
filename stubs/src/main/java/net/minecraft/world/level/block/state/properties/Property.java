// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/**
 * Compared by identity here; the game's Property is equal by name and values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    public String getName(T value) { return value.toString().toLowerCase(java.util.Locale.ROOT); }

    public java.util.Optional<T> getValue(String text) {
        for (T v : values) if (getName(v).equals(text)) return java.util.Optional.of(v);
        return java.util.Optional.empty();
    }

    @Override
    public String toString() { return name; }
}
