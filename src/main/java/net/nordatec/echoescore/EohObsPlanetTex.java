package net.nordatec.echoescore;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Une texture dynamique de planète : une grille 64×64, sphère pixelisée tournante, ombrée,
 * colorée par un value-noise 3D (ou bandes pour les géantes gazeuses), sauf si la
 * destination fournit ses propres pixels peints.
 */
final class EohObsPlanetTex {
    static final int SIZE = 64;

    static final float EXT = 1.2f;

    /**
     * Each instance takes the next number, so every texture gets its own location.
     */
    private static int counter = 0;

    private final NativeImage img = new NativeImage(SIZE, SIZE, true);

    private final DynamicTexture tex = new DynamicTexture(img);

    final ResourceLocation loc;

    EohObsPlanetTex() {
        this.loc = ResourceLocation.fromNamespaceAndPath("echoes_core",
                "observatory_dynamic/planet_" + counter++);
        Minecraft.getInstance().getTextureManager().register(this.loc, this.tex);
        this.tex.setFilter(false, false); // nearest, pixel-art crisp
    }

    /**
     * Unregisters the location taken by the constructor; after this the texture is no longer
     * usable.
     */
    void release() {
        Minecraft.getInstance().getTextureManager().release(this.loc);
    }

    /** vrai si le point est dans le disque décalé vers la lumière (côté éclairé). */
    static boolean roundLit(float nx, float ny, float ux, float uy) {
        float ox = nx - ux * 0.45f;
        float oy = ny - uy * 0.45f;
        // The lit disc has radius √1.1 ≈ 1.05 and is shifted 0.45 toward the light, e.g. light (1,
        // 0) leaves (-0.6, 0) in shade because 1.05² ≥ 1.1.
        return ox * ox + oy * oy < 1.1f;
    }

    // ---- value-noise 3D : hash entier par coin + interpolation trilinéaire lissée
    static float hash(int x, int y, int z, int seed) {
        // Integer products wrap on overflow; only the low 16 bits are kept, so the result falls in
        // [0, 1].
        int h = x * 374761393 + y * 668265263 + z * Integer.MAX_VALUE + seed * 1274126177;
        h = (h ^ (h >>> 13)) * 1274126177;
        h ^= h >>> 16;
        return (h & 0xFFFF) / 65535f;
    }

    private static float smoothT(float t) {
        // Maps 0→0, 0.5→0.5 and 1→1 with zero slope at both ends, which hides lattice seams.
        return t * t * (3 - 2 * t);
    }

    static float noise(float x, float y, float z, int seed) {
        // floor rather than an int cast, so -0.3 falls in cell -1 with fraction 0.7.
        int xi = (int) Math.floor(x);
        int yi = (int) Math.floor(y);
        int zi = (int) Math.floor(z);
        float fx = smoothT(x - xi);
        float fy = smoothT(y - yi);
        float fz = smoothT(z - zi);
        float c000 = hash(xi, yi, zi, seed);
        float c100 = hash(xi + 1, yi, zi, seed);
        float c010 = hash(xi, yi + 1, zi, seed);
        float c110 = hash(xi + 1, yi + 1, zi, seed);
        float c001 = hash(xi, yi, zi + 1, seed);
        float c101 = hash(xi + 1, yi, zi + 1, seed);
        float c011 = hash(xi, yi + 1, zi + 1, seed);
        float c111 = hash(xi + 1, yi + 1, zi + 1, seed);
        float x00 = c000 + (c100 - c000) * fx;
        float x10 = c010 + (c110 - c010) * fx;
        float x01 = c001 + (c101 - c001) * fx;
        float x11 = c011 + (c111 - c011) * fx;
        float y0 = x00 + (x10 - x00) * fy;
        float y1 = x01 + (x11 - x01) * fy;
        return y0 + (y1 - y0) * fz;
    }

    private static float[] rgb(int c) {
        return new float[] {(((c >> 16) & 0xFF)) / 255f, (((c >> 8) & 0xFF)) / 255f, ((c & 0xFF)) / 255f};
    }

    // palette de la destination, sinon générée depuis sa teinte.
    // 5 tons noir→sombre→mid→clair→blanc pour que même les bandes gazeuses se lisent.
    static int[] paletteOf(EohObsDest d) {
        return d.palette != null ? d.palette : defaultPalette(d.hue);
    }

    /** palette par défaut à 5 tons dérivée d'une teinte. */
    static int[] defaultPalette(float h) {
        return new int[] {
            EohObsKit.hsv(h, 0.80f, 0.18f),
            EohObsKit.hsv(h, 0.70f, 0.38f),
            EohObsKit.hsv(h, 0.55f, 0.62f),
            EohObsKit.hsv(h + 0.04f, 0.40f, 0.85f),
            EohObsKit.hsv(h + 0.06f, 0.15f, 0.98f)
        };
    }

    private static boolean inDisc(int cx, int cy, float R) {
        float nx = (cx + 0.5f - SIZE / 2f) / R;
        float ny = (cy + 0.5f - SIZE / 2f) / R;
        return nx * nx + ny * ny < 1f;
    }

    /**
     * Rendu planète NET : cellules plates colorées, ombré côté lumière + contour optionnel
     * des cellules du bord. On remplit le NativeImage directement puis upload.
     */
    void renderClean(EohObsDest d, double time, float lx, float ly, float cell, boolean outline) {
        // painted planets bypass all procedural shading: copy them pixel-for-pixel and stop here.
        int[] painted = EohObsPlanets.paintedPixels(d, time, lx, ly);
        // Painted data must hold at least SIZE·SIZE ints in the same packing as the pixels written
        // below, since it is written unchanged.
        if (painted != null) {
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    img.setPixelRGBA(x, y, painted[y * SIZE + x]);
                }
            }
            tex.upload();
            return;
        }
        int[] pal = paletteOf(d);
        int seed = d.seed % 1000;
        // Negative seeds give negative remainders here, so seed can be negative too.
        boolean gas = d.seed % 3 == 0; // ~1/3 of seeds read as gas giants (bands)

        // sphere rotation in 8 steps of 45°, one step every 2 units of time.
        long step = (long)Math.floor(time / 2.0) + d.seed;
        // e.g. time 5.0 and seed 3 give step 5, so phi is 225°.
        float phi = (step % 8) * (6.28318530f / 8f);
        float cs = (float)Math.cos(phi);
        float sn = (float)Math.sin(phi);

        // direction de lumière normalisée (profondeur 0.3)
        float ll = (float)Math.sqrt(lx * lx + ly * ly + 0.09f);
        // e.g. light (1, 0): ll = √1.09 ≈ 1.044, giving L ≈ (0.958, 0, 0.287).
        float Lx = lx / ll, Ly = ly / ll, Lz = 0.30f / ll;
        float l2 = (float)Math.sqrt(lx * lx + ly * ly);
        float ux = l2 > 0.001f ? lx / l2 : 0f;
        // When the light has almost no 2D direction, u stays zero and the lit disc is centered.
        float uy = l2 > 0.001f ? ly / l2 : 0f;

        // rayon de la sphère en pixels : le disque occupe 1/1.2 de la grille.
        final float R = SIZE / 2f / EXT; // 26.67

        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Every pixel samples its cell center, e.g. with cell 2 pixels 0 and 1 both use qx
                // 1, which makes the blocky look.
                int qx = (int)(Math.floor(x / cell) * cell + cell / 2f); // cellule du pixel
                int qy = (int)(Math.floor(y / cell) * cell + cell / 2f);
                float nx = (qx + 0.5f - SIZE / 2f) / R;
                float ny = (qy + 0.5f - SIZE / 2f) / R;
                float r2 = nx * nx + ny * ny;
                if (r2 >= 1f) {
                    img.setPixelRGBA(x, y, 0x00000000);
                    continue;
                }
                float nz = (float)Math.sqrt(1f - r2);
                // rotation autour de Y
                float px = nx * cs + nz * sn;
                float pz = -nx * sn + nz * cs;
                float py = ny;
                int idx; // palette index: noir → sombre → mid → clair → blanc
                if (gas) {
                    float band = (float)Math.sin(py * 4.2f + noise(px * 0.9f, py * 0.9f, pz * 0.9f, seed) * 2.0f + seed);
                    // Gas giants use only palette tones 1..3; rocky planets use 1..4, so tone 0 is
                    // never drawn here and the palette needs five entries.
                    idx = band < -0.35f ? 1 : (band < 0.40f ? 2 : 3);
                } else {
                    // The weights add up to 1, so h stays in [0, 1].
                    float h = noise(px * 1.25f + seed * 0.1f, py * 1.25f, pz * 1.25f, seed) * 0.82f
                            + noise(px * 3.1f, py * 3.1f, pz * 3.1f, seed + 13) * 0.18f;
                    idx = h < 0.45f ? 1 : (h < 0.72f ? 2 : (h < 0.86f ? 3 : 4));
                }
                float[] c = rgb(pal[idx]);
                float diff = nx * Lx + ny * Ly + nz * Lz;
                float shade = roundLit(nx, ny, ux, uy) ? 1.0f : 0.60f;
                // contour de cellule : bord assombri car voisines hors sphère
                int cl = Math.max(1, Math.round(cell));
                if (outline && (!inDisc(qx + cl, qy, R) || !inDisc(qx - cl, qy, R)
                        || !inDisc(qx, qy + cl, R) || !inDisc(qx, qy - cl, R))) {
                    // An edge cell on the dark side ends at 0.60 × 0.50 = 0.30 brightness.
                    shade *= 0.50f;
                }
                int r = (int)(Math.min(1f, c[0] * shade) * 255f);
                int g = (int)(Math.min(1f, c[1] * shade) * 255f);
                int b = (int)(Math.min(1f, c[2] * shade) * 255f);
                // Red goes in the low byte and alpha in the high byte (A, B, G, R from the top
                // down).
                img.setPixelRGBA(x, y, 0xFF000000 | (b << 16) | (g << 8) | r);
            }
        }
        tex.upload();
    }

    /** default render: 2px cells, no outline. */
    void render(EohObsDest d, double time, float lx, float ly) {
        renderClean(d, time, lx, ly, 2.0f, false);
    }
}
