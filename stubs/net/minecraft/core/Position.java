// Stand-in for Minecraft's Position (the host is not rebuilt here).
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
