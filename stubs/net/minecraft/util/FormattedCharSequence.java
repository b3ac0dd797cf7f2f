// Stand-in for Minecraft's FormattedCharSequence (the host is not rebuilt here).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);
}
