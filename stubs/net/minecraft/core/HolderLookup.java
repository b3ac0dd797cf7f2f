// Stand-in for Minecraft's HolderLookup (the host is not rebuilt here).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
