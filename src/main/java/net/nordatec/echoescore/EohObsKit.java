/*
 * Shared static helpers for a themed GUI screen: theme colours, a fixed-seed starfield, colour
 * math, pixel drawing primitives, scaled and letter-spaced text, and factories for pages,
 * destinations and rings. ACCENT and ACCENT_DIM are mutable shared state that strong(), frame() and
 * callers read at draw time, so a setTheme call changes every later frame. backdrop() paints the
 * gradient, then the stars, then the page's constellations. frame() paints the vignette, borders
 * and title flourishes in one managed batch, then draws the text on top.
 */
package net.nordatec.echoescore;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

final class EohObsKit {
    /** Mutable theme colors. */
    static int ACCENT = 0xA98BFF;
    static int ACCENT_DIM = 0x6A5AA6;
    /** Violet accent. */
    static final int VIOLET = 0x8A5CF0;
    /**
     * Derives the dim shade by blending 42% toward black, so each channel keeps 58%; for example a
     * channel of 0xFF becomes round(255*0.58)=148.
     */
    static void setTheme(int accent) {
        ACCENT = accent;
        // dim counterpart = the accent darkened ~40 % (brightness-faithful for any hue)
        ACCENT_DIM = mix(accent, 0x000000, 0.42f);
    }

    /* Roman numerals */
    static final String[] ROMAN_NUMERALS = {"I","II","III","IV","V","VI"};

    /* ---- Deterministic starfield (identical every frame) ---- */
    static final float[] STAR_X = new float[260], STAR_Y = new float[260], STAR_PHASE = new float[260];
    static final int[] STAR_COLOR = new int[260];
    static {
        // The fixed seed makes positions, phases and colours the same on every run; the loop runs
        // over STAR_X.length, so all four arrays must keep the same length.
        Random r = new Random(1337L);
        for (int i = 0; i < STAR_X.length; i++) {
            // STAR_X and STAR_Y are fractions in [0,1) that backdrop scales by screen size;
            // STAR_PHASE is a phase in radians, about 0 to 2π.
            STAR_X[i] = r.nextFloat(); STAR_Y[i] = r.nextFloat(); STAR_PHASE[i] = r.nextFloat() * 6.2832f;
            int c = r.nextInt(10);
            // nextInt(10) gives 0–5 (60%) for the first colour, 6–7 (20%) for the second and 8–9
            // (20%) for the third.
            STAR_COLOR[i] = c < 6 ? 0xE8E4FF : c < 8 ? 0xFFD9A0 : 0xB8A4FF;
        }
    }

    /* ---- Color helpers ---- */
    static int col(int a, int rgb) { return ((Math.max(0,Math.min(255,a))) << 24) | (rgb & 0xFFFFFF); }
    /**
     * Blends each channel linearly with t clamped to [0,1]. The alpha byte is dropped, so the
     * result needs col() or an OR with an alpha. For example, mix(0xFF0000, 0x0000FF, 0.25f) gives
     * red 191 and blue 64.
     */
    static int mix(int a, int b, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int r = Math.round(((a>>16)&0xFF)*(1-t) + ((b>>16)&0xFF)*t);
        int gr= Math.round(((a>>8)&0xFF)*(1-t)  + ((b>>8)&0xFF)*t);
        int bl= Math.round((a&0xFF)*(1-t)       + (b&0xFF)*t);
        return (r<<16) | (gr<<8) | bl;
    }
    /** Body-palette ramp: [shadow, deep, base, light, core] from one body color. */
    static int[] ramp(int c) {
        return new int[]{ mix(c, 0x000000, 0.68f), mix(c, 0x000000, 0.38f), c,
                mix(c, 0xFFFFFF, 0.28f), mix(c, 0xFFFFFF, 0.58f) };
    }
    /**
     * Wraps the hue into [0,1) first, so 1.25 becomes 0.25 and -0.1 becomes 0.9.
     */
    static int hsv(float h, float s, float v) {
        h = h - (float)Math.floor(h);
        return Mth.hsvToRgb(h, s, v);
    }
    /**
     * Smoothstep: 0.25 maps to 0.15625, 0.5 stays 0.5, and inputs outside [0,1] are clamped.
     */
    static float smooth(float t) { t = Math.max(0f, Math.min(1f, t)); return t * t * (3 - 2 * t); }
    static void playUi(SoundEvent ev, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(ev, pitch));
    }

    /* ---- Drawing primitives (guiGraphics; no pose pushes) ---- */
    static void dot(GuiGraphics g, int px, int py, int c) { g.fill(px, py, px + 1, py + 1, c); }
    /** Dotted line: one pixel every `stride` px. */
    static void line(GuiGraphics g, float x1, float y1, float x2, float y2, int c, int stride) {
        // n is the longer axis span, truncated. Dots fall at i = 0, stride, 2*stride and so on, so
        // the end point is drawn only when stride divides n. With n=10 and stride 3 the dots are
        // at 0, 3, 6 and 9. stride must be at least 1.
        int n = (int) Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        // A zero-length line still leaves a single dot.
        if (n <= 0) { dot(g, Math.round(x1), Math.round(y1), c); return; }
        for (int i = 0; i <= n; i += stride) {
            float t = i / (float) n;
            dot(g, Math.round(x1 + (x2 - x1) * t), Math.round(y1 + (y2 - y1) * t), c);
        }
    }
    static void disc(GuiGraphics g, int cx, int cy, int r, int c, int rowStep) {
        // Each row is rowStep pixels tall and uses the circle's half-width at its top edge.
        // rowStep must be positive, and the last row can reach up to rowStep-1 pixels past cy+r.
        for (int dy = -r; dy <= r; dy += rowStep) {
            int dx = (int) Math.sqrt(Math.max(0, r * r - dy * dy));
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + rowStep, c);
        }
    }
    /** Filled ellipse, drawn in rows of `rowStep` px. */
    static void ellipse(GuiGraphics g, int cx, int cy, int rx, int ry, int c, int rowStep) {
        for (int dy = -ry; dy <= ry; dy += rowStep) {
            // The max(1.0, …) guard avoids dividing by zero when ry is 0; in that case one row of
            // width 2*rx+1 is drawn at cy.
            double f = 1 - (double) dy * dy / Math.max(1.0, (double) ry * ry);
            int dx = (int) (rx * Math.sqrt(Math.max(0.0, f)));
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + rowStep, c);
        }
    }
    static void diamond(GuiGraphics g, int cx, int cy, int r, int c) {
        for (int dy = -r; dy <= r; dy++) {
            // The half-width shrinks by one per row away from the centre, so r=2 gives rows 1, 3,
            // 5, 3 and 1 pixels wide.
            int dx = r - Math.abs(dy);
            g.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, c);
        }
    }
    /** Sparse dotted ellipse (or arc) stroke. */
    static void ringE(GuiGraphics g, int cx, int cy, float rx, float ry, int c,
                      float step, double a0, double a1, boolean beads) {
        // Estimates the circumference from the larger radius, scaled by 0.9. n is that length
        // divided by step, times the fraction of a full turn covered, with a floor of 16 points. A
        // full circle with radius 50 and step 4 gives about 70 points.
        double circ = 6.2832 * Math.max(rx, ry) * 0.9;
        int n = (int) Math.max(16, circ / step * (a1 - a0) / 6.2832);
        for (int i = 0; i < n; i++) {
            // i stops before n, so a1 itself is never plotted; on a full circle this avoids
            // drawing the start point twice.
            double a = a0 + (a1 - a0) * i / n;
            int dx = Math.round((float) (cx + rx * Math.cos(a)));
            int dy = Math.round((float) (cy + ry * Math.sin(a)));
            // Every 12th point becomes a 2x2 bead.
            if (beads && i % 12 == 0) g.fill(dx, dy, dx + 2, dy + 2, c);
            else dot(g, dx, dy, c);
        }
    }
    /** Strong accent = ACCENT lifted toward white. */
    static int strong() { return mix(ACCENT, 0xFFFFFF, 0.30f); }

    /** Scaled text, optionally centered. An inline §6 switches the remainder to the strong accent. */
    static void text(GuiGraphics g, Font font, String s, float x0, float y0,
                            float scale, int color, boolean centered) {
        PoseStack ps = g.pose();
        // The marker is two chars (section sign and '6'), hence mark + 2 below; only the first
        // occurrence splits the string.
        int mark = s.indexOf("\u00a76");
        if (mark >= 0) {
            String pre = s.substring(0, mark);
            String post = s.substring(mark + 2);
            // Widths are unscaled because the offset is applied after the pose scale, which then
            // scales it along with the glyphs.
            float start = centered ? -(font.width(pre) + font.width(post)) / 2f : 0f;
            ps.pushPose();
            ps.translate(x0, y0, 0);
            ps.scale(scale, scale, 1f);
            g.drawString(font, pre, start, 0, color, false);
            // Keeps the caller's alpha byte and swaps in the strong accent's RGB.
            g.drawString(font, post, start + font.width(pre), 0, (color & 0xFF000000) | strong(), false);
            ps.popPose();
            return;
        }
        ps.pushPose();
        ps.translate(x0, y0, 0);
        ps.scale(scale, scale, 1f);
        g.drawString(font, s, centered ? -font.width(s) / 2f : 0, 0, color, false);
        ps.popPose();
    }

    /** Chunky pixel sun rays snapped to the 2x grid; long rays alternate with short
     *  ones and the whole set shifts by a half-step every 0.7 s. */
    static void sunRays(GuiGraphics g, int cx, int cy, float rsun, double time, float ff) {
        // alt flips whenever floor(time/0.7) changes parity; when true, every ray turns by half
        // the angular step, π/16.
        boolean alt = ((long) Math.floor(time / 0.7) % 2) == 0;
        int count = 16;
        int color = col((int) (235 * ff), 0xFFC857);
        for (int k = 0; k < count; k++) {
            double a = k * 6.2831853 / count + (alt ? 3.14159265 / count : 0);
            boolean longRay = (k % 2 == 0);
            float inner = rsun * 1.25f;
            // The number of 2-pixel segments per ray. With rsun=20, long rays get round(8.5)=9
            // segments and short rays get round(4.5)=5.
            int steps = Math.round(rsun * (longRay ? 0.85f : 0.45f) / 2f);
            for (int s = 0; s < steps; s++) {
                float r = inner + s * 2f;
                // Halving, rounding and doubling snaps each point to even coordinates.
                int px = Math.round((float) (cx + r * Math.cos(a)) / 2f) * 2;
                int py = Math.round((float) (cy + r * Math.sin(a)) / 2f) * 2;
                // The inner half of a long ray uses 4-pixel squares; all other segments use
                // 2-pixel squares.
                int w = (longRay && s < steps / 2) ? 4 : 2;
                g.fill(px - w / 2, py - w / 2, px + w / 2, py + w / 2, color);
            }
        }
    }
    /** Manual letter-spaced centered text, glyph by glyph (graphics can't letter-space). */
    static float spacedWidth(Font f, String s, float scale, float gap) {
        // Sums each glyph's width plus the gap, scaled, then removes the trailing gap. "AB" with
        // 5-pixel glyphs at scale 1.5 and gap 2.5 gives 22.5-3.75=18.75; an empty string gives
        // -gap*scale.
        float w = 0;
        for (int i = 0; i < s.length(); i++) w += (f.width(String.valueOf(s.charAt(i))) + gap) * scale;
        return w - gap * scale;
    }
    static void spaced(GuiGraphics g, Font font, String s, float cx0, float y0,
                       float scale, int color, float gap) {
        // Starts half the measured width left of centre. The advance below must match
        // spacedWidth's formula, or the text drifts off centre.
        float cx = cx0 - spacedWidth(font, s, scale, gap) / 2f;
        for (int i = 0; i < s.length(); i++) {
            String ch = String.valueOf(s.charAt(i));
            text(g, font, ch, cx, y0, scale, color, false);
            cx += (font.width(ch) + gap) * scale;
        }
    }

    /** "brimstone_catacombs" -> "Brimstone Catacombs". */
    static String pretty(String id) {
        // Drops everything up to the first colon; empty segments from repeated underscores are
        // skipped, and trim removes the trailing space.
        String s = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        StringBuilder sb = new StringBuilder();
        for (String w : s.split("_")) if (!w.isEmpty())
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1)).append(' ');
        return sb.toString().trim();
    }

    /**
     * Stores the varargs array itself, not a copy.
     */
    static EohObsPage page(int number, String title, String numeral, int accent, EohObsDest... ds) {
        EohObsPage p = new EohObsPage();
        p.number = number; p.title = title; p.numeral = numeral; p.accent = accent; p.dests = ds; return p;
    }

    static EohObsDest dest(int page, int btn, String name, String dim, String sub, boolean locked, String unlock, float hue) {
        EohObsDest d = new EohObsDest();
        d.page = page; d.button = btn; d.name = name; d.dim = dim; d.sub = sub;
        d.locked = locked; d.unlock = unlock;
        // Taking the remainder before Math.abs keeps the hash part in 0–9972; page*7+btn then
        // separates destinations that share a dimension. dim must not be null.
        d.seed = Math.abs(dim.hashCode() % 9973) + page * 7 + btn;
        // A negative hue means derive one from the dimension hash, in steps of 1/360.
        d.hue = hue >= 0 ? hue : (Math.abs(dim.hashCode()) % 360) / 360f;
        return d;
    }

    /**
     * Builds one ring per destination, in page order, each with the page accent and null as the
     * first argument.
     */
    static List<EohObsOrrery.Ring> pageRings(EohObsPage p) {
        ArrayList<EohObsOrrery.Ring> out = new ArrayList<>();
        for (EohObsDest d : p.dests) out.add(new EohObsOrrery.Ring(null, p.accent, d));
        return out;
    }


    /* ======================= BACKDROP ======================= */
    static void backdrop(GuiGraphics g, int W, int H, double time, int accent, EohObsPage pg) {
        // The gradient runs from near-black at the top to a mix that is 45% base violet and 55%
        // accent darkened to 30%; alpha is forced opaque.
        g.fillGradient(0, 0, W, H, 0xFF06030E, 0xFF000000 | mix(0x150A24, mix(0x000000, accent, 0.3f), 0.55f));
        g.drawManaged(() -> {
            for (int i = 0; i < STAR_X.length; i++) {
                // tw ranges from 0.1 to 1.0; i%7 picks one of seven twinkle speeds, and STAR_PHASE
                // offsets each star's phase.
                float tw = 0.55f + 0.45f * (float) Math.sin(time * (0.8 + (i % 7) * 0.23) + STAR_PHASE[i]);
                // Every fifth star swings between alpha 60 and 210; the others between 60 and 150.
                int a = (int) (60 + 150 * tw * (i % 5 == 0 ? 1f : 0.6f));
                int sxp = Math.round(STAR_X[i] * W), syp = Math.round(STAR_Y[i] * H);
                // Every 23rd star gets a faint plus-shaped halo at half alpha, drawn under its
                // centre dot.
                if (i % 23 == 0) { g.fill(sxp - 1, syp, sxp + 2, syp + 1, col(a / 2, STAR_COLOR[i])); g.fill(sxp, syp - 1, sxp + 1, syp + 2, col(a / 2, STAR_COLOR[i])); }
                dot(g, sxp, syp, col(a, STAR_COLOR[i]));
            }
            // Drawn after the stars so the constellations sit on top.
            EohObsConstellations.draw(g, W, H, pg.number); // per-page sky
        });
    }

    /* ======================= FRAME ======================= */
    static void frame(GuiGraphics g, Font font, int W, int H, String title, String sub, String hint) {
        final int cx = W / 2;
        final int ty = Math.round(H * 0.075f);
        // The flourishes start 14 pixels beyond half the title's spaced width, so they clear the
        // title text.
        int off = Math.round(spacedWidth(font, title, 1.5f, 2.5f) / 2f) + 14;
        g.drawManaged(() -> {
            // Vignette bands 2 pixels thick with quadratic falloff: alpha 150 at the edge and 37
            // at k=13.
            for (int k = 0; k < 26; k++) {
                int a = (int) (150 * (1 - k / 26f) * (1 - k / 26f));
                g.fill(0, k * 2, W, k * 2 + 2, col(a, 0x000000));
                g.fill(0, H - k * 2 - 2, W, H - k * 2, col(a, 0x000000));
            }
            // The side bands peak lower, at 130; where they overlap the top and bottom bands the
            // corners come out darker.
            for (int k = 0; k < 26; k++) {
                int a = (int) (130 * (1 - k / 26f) * (1 - k / 26f));
                g.fill(k * 2, 0, k * 2 + 2, H, col(a, 0x000000));
                g.fill(W - k * 2 - 2, 0, W - k * 2, H, col(a, 0x000000));
            }
            // The outer border sits at margin 7 with alpha 200; the inner one at margin 10 with
            // alpha 70.
            final int m = 7;
            g.fill(m, m, W - m, m + 1, col(200, ACCENT));
            g.fill(m, H - m - 1, W - m, H - m, col(200, ACCENT));
            g.fill(m, m, m + 1, H - m, col(200, ACCENT));
            g.fill(W - m - 1, m, W - m, H - m, col(200, ACCENT));
            int m2 = m + 3;
            g.fill(m2, m2, W - m2, m2 + 1, col(70, ACCENT));
            g.fill(m2, H - m2 - 1, W - m2, H - m2, col(70, ACCENT));
            g.fill(m2, m2, m2 + 1, H - m2, col(70, ACCENT));
            g.fill(W - m2 - 1, m2, W - m2, H - m2, col(70, ACCENT));
            int cl = 18;
            // Each row holds a corner origin 2 pixels outside the outer border plus x and y
            // direction signs; each corner gets an L made of an 18-by-3 bar and a 3-by-18 bar.
            int[][] cn = {{m - 2, m - 2, 1, 1}, {W - m + 2, m - 2, -1, 1}, {m - 2, H - m + 2, 1, -1}, {W - m + 2, H - m + 2, -1, -1}};
            for (int[] c : cn) {
                g.fill(Math.min(c[0], c[0] + c[2] * cl), Math.min(c[1], c[1] + c[3] * 3), Math.max(c[0], c[0] + c[2] * cl), Math.max(c[1], c[1] + c[3] * 3), col(255, ACCENT));
                g.fill(Math.min(c[0], c[0] + c[2] * 3), Math.min(c[1], c[1] + c[3] * cl), Math.max(c[0], c[0] + c[2] * 3), Math.max(c[1], c[1] + c[3] * cl), col(255, ACCENT));
            }
            // Each flourish is 20% of the screen width, fading linearly from alpha 200 next to the
            // title to 0.
            int tlen = Math.round(W * 0.20f);
            for (int i = 0; i < tlen; i++) {
                int a = (int) (200 * (1 - i / (float) tlen));
                g.fill(cx - off - i, ty, cx - off - i + 1, ty + 1, col(a, ACCENT));
                g.fill(cx + off + i, ty, cx + off + i + 1, ty + 1, col(a, ACCENT));
            }
            g.fill(cx - off - 3, ty - 2, cx - off, ty + 3, col(255, ACCENT)); g.fill(cx + off, ty - 2, cx + off + 3, ty + 3, col(255, ACCENT));
        });
        // The text is drawn after the managed batch so it lands above the borders and vignette.
        spaced(g, font, title, cx, ty - 6, 1.5f, col(255, ACCENT), 2.5f);
        spaced(g, font, sub, cx, ty + 12, 0.75f, col(190, 0xC9B7F5), 1.5f);
        spaced(g, font, hint, cx, H - 24, 0.7f, col(170, ACCENT_DIM), 1.2f);
    }
}
