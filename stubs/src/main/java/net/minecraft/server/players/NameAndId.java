// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.players;

public record NameAndId(java.util.UUID id, String name) {
    public NameAndId(com.mojang.authlib.GameProfile profile) {
        this(profile.id(), profile.name());
    }
}
