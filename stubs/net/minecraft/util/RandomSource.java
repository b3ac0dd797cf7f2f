// Stand-in for Minecraft's RandomSource (the host is not rebuilt here).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        Random random = new Random();
        return random::nextDouble;
    }

    double nextDouble();
}
