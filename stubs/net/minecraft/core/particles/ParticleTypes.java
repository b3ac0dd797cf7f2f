// Stand-in for Minecraft's ParticleTypes, registered in BuiltInRegistries.PARTICLE_TYPE (the host is not rebuilt here).
package net.minecraft.core.particles;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType END_ROD = register("end_rod");

    @SuppressWarnings("unchecked")
    private static SimpleParticleType register(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        ((MappedRegistry<ParticleType<?>>) BuiltInRegistries.PARTICLE_TYPE).register(ResourceLocation.fromNamespaceAndPath("minecraft", name), type);
        return type;
    }
}
