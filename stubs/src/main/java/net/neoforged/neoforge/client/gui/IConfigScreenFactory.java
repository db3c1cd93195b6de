// Stand-in for the host, written from what the mod calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

@FunctionalInterface
public interface IConfigScreenFactory extends net.neoforged.fml.IExtensionPoint {
    Screen createScreen(ModContainer container, Screen modListScreen);
}
