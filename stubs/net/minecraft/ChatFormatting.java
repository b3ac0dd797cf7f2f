// Stand-in for Minecraft's ChatFormatting (the host is not rebuilt here).
package net.minecraft;

public enum ChatFormatting {
    GOLD,
    GRAY
}
