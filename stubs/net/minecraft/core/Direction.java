// Stand-in for Minecraft's Direction (the host is not rebuilt here).
package net.minecraft.core;

public enum Direction {
    NORTH,
    SOUTH,
    WEST,
    EAST
}
