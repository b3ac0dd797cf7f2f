// Stand-in for Minecraft's StreamDecoder (the host is not rebuilt here).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
