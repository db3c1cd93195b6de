// Stand-in for the host, written from what the mod calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
}
