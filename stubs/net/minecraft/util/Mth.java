// Stand-in for Minecraft's Mth (the host is not rebuilt here).
package net.minecraft.util;

public class Mth {
    public static double nextDouble(RandomSource random, double min, double max) {
        return min >= max ? min : min + random.nextDouble() * (max - min);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    // Hue, saturation and value in 0..1 to 0xRRGGBB.
    public static int hsvToRgb(float hue, float saturation, float value) {
        // Hue is wrapped into 0..1 here before use, so 1.25 acts as 0.25; Minecraft's version does
        // no such wrap.
        float h = (hue - (float) Math.floor(hue)) * 6.0F;
        int sector = (int) h % 6;
        float f = h - (int) h;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float r;
        float g;
        float b;
        switch (sector) {
            case 0 -> { r = value; g = t; b = p; }
            case 1 -> { r = q; g = value; b = p; }
            case 2 -> { r = p; g = value; b = t; }
            case 3 -> { r = p; g = q; b = value; }
            case 4 -> { r = t; g = p; b = value; }
            default -> { r = value; g = p; b = q; }
        }
        return channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(float c) {
        return clamp((int) (c * 255.0F), 0, 255);
    }
}
