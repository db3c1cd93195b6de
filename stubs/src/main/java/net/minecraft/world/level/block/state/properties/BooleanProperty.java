// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.block.state.properties;

public class BooleanProperty extends net.minecraft.world.level.block.state.properties.Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, java.util.List.of(false, true));
    }

    public static BooleanProperty create(String name) { return new BooleanProperty(name); }
}
