// Stand-in for Minecraft's DataComponentType: a named key for item data (the host is not rebuilt here).
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
