// Stand-in for the host, written from what the mod calls.
package net.minecraft.server.network;

public record CommonListenerCookie(com.mojang.authlib.GameProfile gameProfile, int latency, net.minecraft.server.level.ClientInformation clientInformation, boolean transferred) {
    public static CommonListenerCookie createInitial(com.mojang.authlib.GameProfile profile, boolean transferred) {
        return new CommonListenerCookie(profile, 0, net.minecraft.server.level.ClientInformation.createDefault(), transferred);
    }
}
