// Stand-in for Minecraft's DefaultedRegistry (the host is not rebuilt here).
package net.minecraft.core;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
    @Override
    ResourceLocation getKey(T value);

    @Override
    T get(@Nullable ResourceLocation name);
}
