// Stand-in for the host, written from what the mod calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/** A vibration-style world event; Level.gameEvent records them. */
public record GameEvent(String name) {
    /**
     * Plain values here; in the game these are registry holders and events carry a notification
     * radius.
     */
    public static final GameEvent TELEPORT = new GameEvent("teleport");
    public static final GameEvent BLOCK_PLACE = new GameEvent("block_place");
    public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy");
    public static final GameEvent BLOCK_OPEN = new GameEvent("block_open");
    public static final GameEvent BLOCK_CLOSE = new GameEvent("block_close");

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable Entity source) { return new Context(source, null); }

        public static Context of(@Nullable Entity source, @Nullable BlockState state) { return new Context(source, state); }

        public static Context of(@Nullable BlockState state) { return new Context(null, state); }
    }
}
