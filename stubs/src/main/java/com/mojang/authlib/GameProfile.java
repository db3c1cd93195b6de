// Stand-in for the host (Minecraft, NeoForge or a Mojang library), written from what the mod calls.
package com.mojang.authlib;

public record GameProfile(java.util.UUID id, String name) {
}
