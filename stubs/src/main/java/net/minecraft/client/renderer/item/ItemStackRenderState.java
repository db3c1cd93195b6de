// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.item.ItemStack;

/** The item a hand shows this frame; empty when cleared. */
public class ItemStackRenderState {
    public ItemStack stack;

    public void clear() {
        stack = null;
    }

    public boolean isEmpty() {
        return stack == null || stack.isEmpty();
    }
}
