// Stand-in for Minecraft's FormattedText (the host is not rebuilt here).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
