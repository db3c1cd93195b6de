// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.network;

/** Chat filtering of one player; the stand-in filters nothing. */
public interface TextFilter {
    TextFilter DUMMY = new TextFilter() {
    };

    default void join() {
    }

    default void leave() {
    }
}
