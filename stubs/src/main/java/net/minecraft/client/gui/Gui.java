// Stand-in for the host, written from what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** The in-game HUD: chat lines, the action bar and the registered layers drawn each frame. */
public class Gui {
    public final List<Component> chat = new ArrayList<>();
    public final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();
    public Component actionBar;

    public void addMessage(Component message) {
        chat.add(message);
    }

    public void setOverlayMessage(Component message) {
        actionBar = message;
    }

    /** Draws every layer in registration order. */
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (GuiLayer layer : layers.values()) {
            layer.render(graphics, delta);
        }
    }
}
