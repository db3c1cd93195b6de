// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer.block;

/** Names the situation a block model is shown in. */
public record BlockDisplayContext(String name) {
}
