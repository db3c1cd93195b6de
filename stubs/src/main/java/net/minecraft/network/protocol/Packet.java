// Stand-in for the host, written from what the mod calls.
package net.minecraft.network.protocol;

/** Something sent over a connection to a listener of type T. */
public interface Packet<T> {
}
