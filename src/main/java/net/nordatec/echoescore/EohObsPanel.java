package net.nordatec.echoescore;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

/**
 * Panel information du check-up : le live weather et la réputation villageois.
 * Reçoit EohObsDest et l'état live en paramètres bruts.
 */
final class EohObsPanel {
    private static final int[] LVL_COLOR = {0x9BF0A8, 0xF2D26B, 0xFF9A3C, 0xFF5A4A};
    private static final String[] LVL_WORD = {"ALL CLEAR", "ADVISORY", "WARNING", "DANGER"};

    // live weather glyphs ('#' = on): warning, bolt, drop, wave, wind, sun, moon.
    private static final String[] WARN = {"...#...", "..#.#..", "..#.#..", ".#.#.#.", ".#.#.#.", "#######"};
    private static final String[] BOLT = {"..###..", ".###...", "..##...", "#####..", "...##..", "..##...", ".#....."};
    private static final String[] DROP = {"...#...", "..###..", ".#####.", ".#####.", ".#####.", "..###.."};
    private static final String[] WAVE = {".##..##", "#..##..", ".......", ".##..##", "#..##.."};
    private static final String[] WIND = {"..###..", ".....#.", "#####..", ".......", ".#####.", "......#"};
    private static final String[] SUN = {"#.#.#", ".###.", "#####", ".###.", "#.#.#"};
    private static final String[] MOON = {".###.", "##...", "#....", "##...", ".###."};
    private static final String[][] GLYPHS = {WARN, BOLT, DROP, WAVE, WIND, SUN, MOON};

    /** live weather state shown in the panel. */
    static final class Wx {
        final String name; // "CLEAR DAY", "RAINY NIGHT", "STORMY DAY"...
        final String sub; // condition line: "NO ALERT", "WET WEATHER", "THUNDERSTORM".
        final int lvl; // 0 clear, 1 rain (advisory), 2 storm (warning), 3 danger.
        final int glyph; // index into GLYPHS.

        Wx(String name, String sub, int lvl, int glyph) {
            this.name = name;
            this.sub = sub;
            this.lvl = lvl;
            this.glyph = glyph;
        }
    }

    /** weather row shows only for unlocked destinations on pages 0..2 in Aecora, Astralis
     *  or the overworld. */
    static boolean weatherApplies(EohObsDest d) {
        // page has no lower bound here, so any page up to 2 qualifies; every other dimension gets
        // no weather row.
        return !d.locked && d.page <= 2
                && (d.dim.equals("eoh:aecora") || d.dim.equals("eoh:astralis")
                        || d.dim.equals("minecraft:overworld"));
    }

    /** name + hazard from weather flags + day/night.
     *  bits: 1 rain, 2 thunder, 4 night. */
    static Wx state(EohObsDest d, int code) {
        // Aecora and Astralis ignore the code bits and always read CALM with the sun glyph.
        if (!d.dim.equals("minecraft:overworld")) {
            // hors overworld : météo calme fixe.
            return new Wx("CALM", "NO ALERT", 0, 5);
        }
        boolean night = (code & 4) != 0;
        String when = night ? "NIGHT" : "DAY";
        // Thunder is tested before rain, so code 3 (rain + thunder) reads STORMY; code 6 gives
        // "STORMY NIGHT".
        if ((code & 2) != 0) {
            return new Wx("STORMY " + when, "THUNDERSTORM", 2, 1);
        }
        if ((code & 1) != 0) {
            return new Wx("RAINY " + when, "WET WEATHER", 1, 2);
        }
        // Glyph 6 is MOON and 5 is SUN, e.g. code 4 gives "CLEAR NIGHT" with the moon.
        return new Wx("CLEAR " + when, "NO ALERT", 0, night ? 6 : 5);
    }

    /**
     * Each '#' becomes an s×s square at (x + c·s, y + r·s); rows may differ in length.
     */
    private static void bmp(GuiGraphics g, String[] rows, int x, int y, int s, int color) {
        g.drawManaged(() -> { // flat bitmap glyph (shares a buffer with drawString).
            for (int r = 0; r < rows.length; r++) {
                for (int c = 0; c < rows[r].length(); c++) {
                    if (rows[r].charAt(c) == '#') {
                        g.fill(x + c * s, y + r * s, x + (c + 1) * s, y + (r + 1) * s, color);
                    }
                }
            }
        });
    }

    private static float tw(Font f, String s, float sc) {
        return f.width(s) * sc;
    }

    private static void txt(GuiGraphics g, Font f, String s, float x, float y, float sc, int c) {
        EohObsKit.text(g, f, s, x, y, sc, c, false);
    }

    private static void ctext(GuiGraphics g, Font f, Component c, float x, float y, float sc, int color) {
        PoseStack ps = g.pose();
        ps.pushPose();
        ps.translate(x, y, 0f);
        ps.scale(sc, sc, 1f);
        // x is shifted by half the unscaled width before scaling, so the text ends up centered on
        // x after the scale.
        g.drawString(f, c, -f.width(c) / 2, 0, color, false);
        ps.popPose();
    }

    // dial tick k (0..11): one character of the minecraft:alt font, centered on (x, y).
    static void dialMark(GuiGraphics g, Font f, int k, float x, float y, float a) {
        // k must be 0..11; anything else is out of range for the 12-character string.
        int dim = EohObsKit.col((int) (220 * a), EohObsKit.ACCENT_DIM);
        Component c = Component.literal(String.valueOf("mnopqrstuvwx".charAt(k)))
                .withStyle(Style.EMPTY.withFont(ResourceLocation.fromNamespaceAndPath("minecraft", "alt")));
        ctext(g, f, c, x, y - 3.5f, 0.8f, dim);
    }

    // weather row: from level 2 up, glyph + scrolling name/condition ticker; otherwise a
    // right-aligned label with its glyph. returns the next row y.
    static float weather(GuiGraphics g, Font f, EohObsDest d, int rx, float y, float ui, float a,
            double time, int code) {
        Wx w = state(d, code);
        // Both rows are laid out in a 138·ui wide column that ends at rx, the same width
        // reputation uses.
        float lw = 138f * ui;
        float x0 = rx - lw;
        int cA = EohObsKit.col((int) (255 * a), LVL_COLOR[w.lvl]);
        // Glyph pixel size never drops below 1, e.g. ui 0.4 gives round(0.48) = 0, which becomes
        // 1; ui 2 gives 2, a 14 px wide glyph.
        int s1 = Math.max(1, Math.round(1.2f * ui));
        // The slot is 7 glyph pixels wide, the widest glyph; SUN and MOON are only 5 wide and
        // leave spare space.
        int gw = 7 * s1;

        // state only returns level 2 (storms), so in practice only thunder scrolls; w.lvl must
        // stay in 0..3 to index LVL_COLOR and LVL_WORD.
        if (w.lvl >= 2) { // scrolling ticker, clipped to the row.
            float h = 12f * ui;
            bmp(g, GLYPHS[w.glyph], Math.round(x0), Math.round(y + (h - 7 * s1) / 2f), s1, cA);
            String loop = w.name + "  *  " + w.sub + "  *  ";
            float sc = 0.58f * ui;
            float lenW = tw(f, loop, sc);
            // off stays in [0, lenW), so the three copies below cover at least 2·lenW from sx0 and
            // the loop wraps without a gap.
            float off = (float) ((time * 22.0 * ui) % lenW);
            int sx0 = Math.round(x0 + gw + 6f * ui);
            g.enableScissor(sx0, Math.round(y), rx, Math.round(y + h));
            for (int k = 0; k < 3; k++) {
                txt(g, f, loop, sx0 - off + k * lenW, y + 2f * ui, sc, cA);
            }
            g.disableScissor();
            return y + h + 3f * ui;
        }
        // Level 0 shows the bare name; otherwise the level word is appended, e.g. "RAINY DAY -
        // ADVISORY".
        String full = w.lvl == 0 ? w.name : w.name + " - " + LVL_WORD[w.lvl];
        float sc = 0.62f * ui;
        float width = tw(f, full, sc);
        txt(g, f, full, rx - width, y + 1f * ui, sc, cA);
        // The glyph sits left of the right-aligned text with a 5·ui gap, so it moves with the text
        // width.
        bmp(g, GLYPHS[w.glyph], Math.round(rx - width - gw - 5f * ui), Math.round(y), s1, cA);
        return y + 13f * ui;
    }

    // VILLAGER REPUTATION slider (0..10) + tier scale STRANGER..REVERED
    static float reputation(GuiGraphics g, Font f, int rep, int rx, float y, float ui, float a) {
        float lw = 138f * ui;
        float x0 = rx - lw;
        int on = EohObsKit.col((int) (255 * a), EohObsKit.strong());
        int off = EohObsKit.col((int) (85 * a), EohObsKit.ACCENT_DIM);
        int dim = EohObsKit.col((int) (200 * a), EohObsKit.ACCENT_DIM);
        // Tiers by rep: 10 REVERED, 9 ALLY, 7-8 TRUSTED, 5-6 FRIENDLY, 3-4 NEUTRAL, 1-2 WARY, 0 or
        // less STRANGER.
        String tier = rep >= 10 ? "REVERED" : rep >= 9 ? "ALLY" : rep >= 7 ? "TRUSTED"
                : rep >= 5 ? "FRIENDLY" : rep >= 3 ? "NEUTRAL" : rep >= 1 ? "WARY" : "STRANGER";
        txt(g, f, "VILLAGER REPUTATION", x0, y, 0.55f * ui, dim);
        float gy = y + 12f * ui;
        float ty = gy + 10f * ui;
        int tx0 = Math.round(x0 + 4f * ui);
        int tx1 = Math.round(rx - 4f * ui);
        int tyi = Math.round(ty);
        // Fill end and handle assume rep in 0..10, e.g. rep 5 gives k 0.5 and puts the handle at
        // the track's midpoint.
        float k = rep / 10f;
        g.drawManaged(() -> { // slider = flat rects batched into the drawString buffer.
            g.fill(tx0, tyi, tx1, tyi + 1, off); // Track.
            g.fill(tx0, tyi, Math.round(tx0 + (tx1 - tx0) * k), tyi + 1, on); // Fill.
            EohObsKit.disc(g, Math.round(tx0 + (tx1 - tx0) * k), tyi, Math.round(3.5f * ui), on, 1); // Handle.
            EohObsKit.disc(g, Math.round(tx0 + (tx1 - tx0) * k), tyi, Math.max(1, Math.round(1.5f * ui)),
                    EohObsKit.col((int) (255 * a), 0x0A0614), 1);
        });
        txt(g, f, "STRANGER", x0, ty + 8f * ui, 0.45f * ui, dim); // Scale.
        txt(g, f, "REVERED", rx - tw(f, "REVERED", 0.45f * ui), ty + 8f * ui, 0.45f * ui, dim);
        // The tier label is centered over the handle, but kept between x0 and rx so it never
        // spills past the column.
        float lx = Math.max(x0, Math.min(rx - tw(f, tier, 0.6f * ui),
                tx0 + (tx1 - tx0) * k - tw(f, tier, 0.6f * ui) / 2f));
        txt(g, f, tier, lx, gy - 1f * ui, 0.6f * ui, on);
        return gy + 25f * ui;
    }
}
