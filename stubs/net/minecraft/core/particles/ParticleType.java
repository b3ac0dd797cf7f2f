// Stand-in for Minecraft's ParticleType; its id comes from BuiltInRegistries.PARTICLE_TYPE (the host is not rebuilt here).
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {
    }
}
