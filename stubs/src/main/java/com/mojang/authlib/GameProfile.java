// Stand-in for the host, written from what the mod calls.
package com.mojang.authlib;

public record GameProfile(java.util.UUID id, String name) {
}
