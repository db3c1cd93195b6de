// Stand-in for the host (Minecraft, NeoForge or a Mojang library), written from what the mod calls.
package net.neoforged.neoforge.attachment;

public interface IAttachmentHolder {
}
