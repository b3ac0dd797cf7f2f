// Stand-in for Minecraft's Util (the host is not rebuilt here).
package net.minecraft;

public class Util {
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
