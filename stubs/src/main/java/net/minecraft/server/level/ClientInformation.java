// Stand-in for the host (Minecraft, NeoForge or a Mojang library), written from what the mod calls.
package net.minecraft.server.level;

public record ClientInformation(String language, int viewDistance) {
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us", 8);
    }
}
