// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.gui;

public class LayeredDraw {
}
