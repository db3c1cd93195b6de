// Stand-in for the host (Minecraft, NeoForge or a Mojang library), written from what the mod calls.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
