/*
 * Draws an orrery-style travel map: destinations orbit a central sun on up to six squashed
 * elliptical rings, under a dial bezel with tick marks and numerals. setRings turns ring lists
 * into Body entries. Each frame, update must run before the draw calls, because it advances the
 * angles and fills px/py, sn and hitR, and it resolves the hovered body. drawBack paints the sun,
 * rings and dial, drawBodies paints the planets from back to front, and drawPlate labels the
 * hovered one. Arrays sized 6 and 32 cap the ring and body counts that setRings enforces.
 */
package net.nordatec.echoescore;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;

import net.minecraft.client.gui.GuiGraphics;

final class EohObsOrrery {
    // vertical / horizontal squash shared by every orbit.
    static final float SQUASH = 0.80f;
    final net.minecraft.client.gui.Font font;
    ArrayList<Body> bodies = new ArrayList<>();
    /**
     * Screen positions indexed in step with bodies and rewritten by update; the size 32 is why
     * setRings stops adding bodies at 32.
     */
    float[] px = new float[32], py = new float[32];
    float[] ringRad = new float[6];     // orbit radius as a fraction of R
    int[] ringAccent = new int[6];
    String[] ringLabel = new String[6];
    float[] ringDim = new float[6];     // 1 normally, dimmed when another ring is soloed
    int ringCount = 0;
    /**
     * Index into bodies, or -1 for none; update recomputes it every frame from the pointer.
     */
    int hover = -1, lastHover = -1;
    int solo = -1;          // soloed ring, the others dim
    int legendRing = -1;    // ring highlighted from the legend
    /**
     * Climbs from 0 to 1 over 0.9 time units in update; it gates hover and scales ring radii, body
     * size and alpha.
     */
    float appear = 0f;       // 0 -> 1 settle reveal after a build
    float fade = 1f;         // overall fade
    float sizeMul = 1f;     // body-size scale
    /**
     * Copied from the frame centre in update so drawProcedural can light each planet from the sun.
     */
    float sunX, sunY;

    EohObsOrrery(net.minecraft.client.gui.Font font) { this.font = font; }

    // Orbit radius of ring i out of n, as a fraction of R; the 0.80 vertical
    // squash is applied at draw.
    static float radius(int i, int n) {
        // Fixed layouts for one to three rings; e.g. three rings sit at 0.30, 0.58 and 0.86.
        if (n == 1) return 0.60f;
        if (n == 2) return i == 0 ? 0.45f : 0.78f;
        if (n == 3) return 0.30f + 0.28f * i;
        // From four rings up, radii spread linearly from 0.26 to 0.92; with n = 4, ring 1 is 0.26
        // + 0.66/3 = 0.48.
        return 0.26f + 0.66f * i / (n - 1);
    }

    /**
     * Rebuilds everything from scratch and restarts the reveal; solo, legendRing and selected are
     * left as they were.
     */
    void setRings(java.util.List<Ring> rs) {
        bodies.clear();
        // Rings past the sixth are dropped because the per-ring arrays hold six entries.
        ringCount = Math.min(ringRad.length, rs.size());
        hover = -1; lastHover = -1;
        appear = 0f;
        for (int i = 0; i < ringCount; i++) {
            ringRad[i] = radius(i, ringCount);
            ringAccent[i] = rs.get(i).accent;
            ringLabel[i] = rs.get(i).label;
            ringDim[i] = 1f;
            EohObsDest[] ds = rs.get(i).dests;
            // A ring with no destinations adds nothing, so ds[0] is only read when ds has an
            // entry; the total body count stops at 32 across all rings.
            for (int k = 0; k < ds.length && bodies.size() < px.length; k++) {
                Body b = new Body();
                b.d = ds[k]; b.ring = i;
                // bodies of a ring start evenly spread around it.
                b.ang = (ds[0].seed % 628) / 100.0 + k * 6.2832 / ds.length;
                // outer rings orbit slower.
                b.period = 130 + i * 55;
                // For example, seed 1000 starts at 372/100 = 3.72 rad, and three bodies then sit
                // 2.094 rad apart; ring 0 takes 130 units per turn and ring 2 takes 240.
                bodies.add(b);
            }
        }
    }

    static final class Ring { final String label; final int accent; final EohObsDest[] dests;
        Ring(String label, int accent, EohObsDest... dests) { this.label = label; this.accent = accent; this.dests = dests; } }

    // base body width: fixed for locked destinations, else the destination's
    // own width or a default.
    float bodyW(EohObsDest d) {
        // Locked destinations always use 44 regardless of baseW; a baseW of zero or less falls
        // back to 46.
        if (d.locked) return 44f;
        return d.baseW > 0 ? d.baseW : 46f;
    }

    // One orbiting destination: its ring, angle, period and animation state.
    static final class Body { EohObsDest d; int ring; double ang, period; float hoverAnim, selA, sn, hitR; }

    // ring accent driving the lit ring: hover's ring (else pinned legend
    // ring, else solo) -> -1 none.
    int litRing() { return hover >= 0 ? bodies.get(hover).ring :
        (legendRing >= 0 ? legendRing : solo); }

    int selected = -1;          // selected body index
    boolean hideTraveler = false; // transition overlay: hide the traveler's own body
    boolean hideNumerals = false; // transition overlay: hide the clock numerals

    // Advance orbits and resolve hover; radius/hit scale with the size factor.
    void update(double dt, int mx, int my, int cx, int cy, float R, boolean frozen) {
        // Stored for drawProcedural's lighting, so the draw calls depend on this update having
        // run.
        sunX = cx; sunY = cy;
        appear = Math.min(1f, appear + (float) dt / 0.9f);
        // Ring radii start at 30% and ease out to full size as appear reaches 1.
        float rs = 0.30f + 0.70f * EohObsKit.smooth(appear);   // grows in with the reveal
        float u = R / 240f;                    // px scale vs the reference clock
        for (int i = 0; i < ringCount; i++) {                  // dim all but the soloed ring
            // Rings ease toward 0.22 when another ring is soloed; with no solo, all ease back to
            // 1. The easing factor is capped at 1 so a large dt cannot overshoot.
            float t = (solo >= 0 && solo != i) ? 0.22f : 1f;
            ringDim[i] += (t - ringDim[i]) * (float) Math.min(1, dt * 8);
        }
        for (int i = 0; i < bodies.size(); i++) {
            Body b = bodies.get(i);
            boolean track = hover == i || frozen || selected == i;
            // One full turn takes period time units; a tracked body moves at 3% of that speed.
            b.ang += dt * 6.2832 / b.period * (track ? 0.03 : 1.0);  // nearly park when hovered, selected or frozen
            float r = ringRad[b.ring] * R * rs;
            px[i] = (float) (cx + r * Math.cos(b.ang));
            // Vertical offset is scaled by SQUASH, so orbits are ellipses 80% as tall as they are wide.
            py[i] = (float) (cy + r * SQUASH * Math.sin(b.ang));
            b.sn = (float) Math.sin(b.ang);
            // sn runs from -1 to 1, giving a depth factor of 0.9 at the top of the ellipse and 1.1
            // at the bottom; drawBody and drawPlate repeat this formula.
            float d = 0.9f + 0.2f * ((b.sn + 1) / 2);
            // Half the scaled body width plus 4 px; e.g. width 46, R 240 (u = 1), sizeMul 1 and
            // depth 1 give 27.
            b.hitR = bodyW(b.d) * u * sizeMul * d * 0.5f + 4;
        }
        // the closest hit wins.
        int nh = -1; float best = 1e9f;
        // Hover is off while frozen, during the first 70% of the reveal and while faded; bodies on
        // rings dimmed below 0.6 cannot be hovered.
        if (!frozen && appear > 0.7f && fade > 0.9f) for (int i = 0; i < bodies.size(); i++) {
            Body b = bodies.get(i);
            if (ringDim[b.ring] < 0.6f) continue;
            float dx = mx - px[i], dy = my - py[i], dd = (float) Math.sqrt(dx * dx + dy * dy);
            if (dd < b.hitR && dd < best) { best = dd; nh = i; }
        }
        hover = nh;
        for (int i = 0; i < bodies.size(); i++) {
            Body b = bodies.get(i);
            // hoverAnim and selA ease toward 1 on the hovered or selected body and toward 0
            // elsewhere, with rates capped at 1 per frame.
            b.hoverAnim += ((hover == i ? 1f : 0f) - b.hoverAnim) * (float) Math.min(1, dt * 9);
            b.selA += ((selected == i ? 1f : 0f) - b.selA) * (float) Math.min(1, dt * 8);
        }
    }

    void drawBack(GuiGraphics g, int W, int H, int cx, int cy, float R, double t, int sunTint) {
        float rs = 0.30f + 0.70f * EohObsKit.smooth(appear);   // layout radius mult
        // Sun and rings fade in with the reveal, while ff carries only the overall fade, so the
        // bezel and numerals show from the first frame.
        float f = fade * EohObsKit.smooth(appear);             // sun/rings reveal
        float ff = fade;                                       // stays readable
        int lit = litRing();
        float fu = R / 240f;
        int sun = EohObsKit.mix(0xFF9A2E, sunTint, 0.35f);       // edge toward biome
        g.drawManaged(() -> {
        // Eleven faint ellipses, from 1.05R down to 0.20R, each with alpha 5·ff; they overlap to
        // build a glow that is brightest near the centre.
        for (int k = 0; k < 11; k++) {                       // sun radiance
            float rr = R * (1.05f - k * 0.085f);
            EohObsKit.ellipse(g, cx, cy, Math.round(rr), Math.round(rr * SQUASH),
                EohObsKit.col((int)(5 * ff), 0xFF7A1E), 3);
        }
        for (int i = 0; i < ringCount; i++) {                // orbit rings
            boolean hot = lit == i;
            // The lit ring is drawn at alpha 235 with its accent mixed 25% toward white; other
            // rings use 105. Both are scaled by solo dimming and the reveal.
            int c = EohObsKit.col((int)((hot ? 235 : 105) * ringDim[i] * f),
                hot ? EohObsKit.mix(ringAccent[i], 0xFFFFFF, 0.25f) : ringAccent[i]);
            ringE(g, cx, cy, ringRad[i] * R * rs, c);
        }
        // thin accent filament from the sun to each charted or hovered body.
        for (int i = 0; i < bodies.size(); i++) {
            Body b = bodies.get(i);
            // Locked destinations get a filament only while hovered; the hovered filament is drawn
            // at alpha 150 and the others at a faint 30.
            if (b.d.locked && hover != i) continue;
            int c = hover == i ? EohObsKit.col((int)(150 * f), EohObsKit.ACCENT)
                : EohObsKit.col((int)(30 * ringDim[b.ring] * f), EohObsKit.ACCENT);
            EohObsKit.line(g, cx, cy, px[i], py[i], c, 3);
        }
        float r0 = R * 1.03f;
        // Bezel at 1.03R: a bright line plus a dimmer one just inside it, each with its own step.
        ringE(g, cx, cy, r0, EohObsKit.col((int)(210 * ff), EohObsKit.ACCENT), 1.6f);
        ringE(g, cx, cy, r0 * 0.985f, EohObsKit.col((int)(80 * ff), EohObsKit.ACCENT), 2.2f);
        for (int k = 0; k < 72; k++) {                       // tick ring
            double a = Math.toRadians(k * 5);
            // 72 ticks at 5° intervals; every sixth tick, one per 30°, is a longer major tick that
            // lines up with the twelve numerals.
            boolean major = k % 6 == 0;
            float len = (major ? 0.040f : 0.017f) * R;   // screen px
            float xa = (float) (cx + r0 * Math.cos(a)), ya = (float) (cy + r0 * SQUASH * Math.sin(a));
            float xb = (float) (cx + (r0 + len) * Math.cos(a)), yb = (float) (cy + (r0 + len) * SQUASH * Math.sin(a));
            EohObsKit.line(g, xa, ya, xb, yb,
                major ? EohObsKit.col((int)(240 * ff), EohObsKit.ACCENT) :
                EohObsKit.col((int)(130 * ff), EohObsKit.ACCENT_DIM), 1);
        }
        // the sun at the focus: breathing disc + slow rays.
        float rsun = 14.400001f * fu * (1f + 0.04f * (float) Math.sin(t * 1.5));
        for (int k = 0; k < 10; k++) {
            // Ten halo discs, from 2.6 down to 0.8 times the sun radius, each at alpha 9, stacked
            // into a soft glow under the rays.
            EohObsKit.disc(g, cx, cy, Math.round(rsun * (2.6f - k * 0.2f)),
                EohObsKit.col((int)(9 * ff), sun), 2);
        }
        EohObsKit.sunRays(g, cx, cy, rsun, t, ff);
        EohObsKit.disc(g, cx, cy, Math.round(rsun), EohObsKit.col((int)(255 * ff), 0xFFB347), 1);
        EohObsKit.disc(g, cx, cy, Math.round(rsun * 0.72f), EohObsKit.col((int)(255 * ff), 0xFFD580), 1);
        EohObsKit.disc(g, cx, cy, Math.round(rsun * 0.42f), EohObsKit.col((int)(255 * ff), 0xFFF4D0), 1);
        });
        // The numerals are drawn outside drawManaged. Angles start at -90°, the top of the dial,
        // and step 30° clockwise on an ellipse at 1.115R.
        for (int k = 0; k < (hideNumerals ? 0 : 12); k++) {                  // dial numerals
            double a = Math.toRadians(-90 + k * 30);
            float rr = R * 1.03f + R * 0.085f;
            EohObsPanel.dialMark(g, font, k, (float) (cx + rr * Math.cos(a)), (float) (cy + rr * SQUASH * Math.sin(a)), ff);
        }
    }

    /**
     * Full ellipse with height r·SQUASH and a caller-chosen step; it passes false as the last flag.
     */
    private void ringE(GuiGraphics g, int cx, int cy, float r, int c, float step) {
        EohObsKit.ringE(g, cx, cy, r, r * SQUASH, c, step, 0, 6.2832, false);
    }
    /**
     * Used for the orbit rings; it uses step 3 and passes true as the last flag.
     */
    private void ringE(GuiGraphics g, int cx, int cy, float r, int c) {
        EohObsKit.ringE(g, cx, cy, r, r * SQUASH, c, 3f, 0, 6.2832, true);
    }

    // draws the bodies back to front, ordered by sn.
    void drawBodies(GuiGraphics g, double t, float u, int travelBody, float travelT) {
        int n = bodies.size();
        int[] order = new int[n];
        for (int i = 0; i < n; i++) order[i] = i;
        // Sorts indices by ascending sn, so bodies nearer the bottom of the ellipse are drawn last
        // and overlap those behind; the sort stays cheap for at most 32 bodies.
        for (int i = 1; i < n; i++) {                        // insertion sort by sn
            int v = order[i], j = i - 1;
            while (j >= 0 && bodies.get(order[j]).sn > bodies.get(v).sn) { order[j + 1] = order[j]; j--; }
            order[j + 1] = v;
        }
        for (int oi = 0; oi < n; oi++) drawBody(g, order[oi], u, t, travelBody, travelT);
    }

    private void drawBody(GuiGraphics g, int i, float u, double t, int travelBody, float travelT) {
        // During a transition, the traveler's own body can be hidden entirely.
        if (travelBody >= 0 && i == travelBody && hideTraveler) return;
        Body b = bodies.get(i);
        EohObsDest d = b.d;
        float dd = 0.9f + 0.2f * ((b.sn + 1) / 2);
        float h = b.hoverAnim;
        float ap = EohObsKit.smooth(appear);
        // Scale combines depth (0.9–1.1), a 14% hover swell, and growth from 40% to full size
        // during the reveal.
        float s = dd * (1 + 0.14f * h) * (0.4f + 0.6f * ap);
        float alpha = fade * ringDim[b.ring] * ap;
        if (travelBody >= 0) {                               // tracer: chosen spikes, rest dissolve
            // The travelling body grows by 1 + 2.6·travelT², reaching 3.6× at travelT = 1; every
            // other body fades out faster than travelT rises.
            if (i == travelBody) s *= (1 + 2.6f * travelT * travelT);
            else alpha *= (1 - EohObsKit.smooth(travelT * 1.4f));
        }
        float fx = px[i], fy = py[i];
        int accent = ringAccent[b.ring];
        float bw = bodyW(d) * u * sizeMul * s;
        // Final copies are needed for the lambdas because alpha may be reassigned above.
        final float fa = alpha;

        // Unlocked bodies always get the accent halo; locked ones get it only while their hover
        // animation is above 0.02.
        if (h > 0.02f || !d.locked) g.drawManaged(() -> {   // soft accent halo
            for (int k = 0; k < 6; k++) {
                int rr = Math.round(bw * (0.62f + k * 0.11f));
                EohObsKit.disc(g, Math.round(fx), Math.round(fy), rr,
                    EohObsKit.col((int)((3 + h * 7) * fa), accent), 2);
            }
        });
        if (d.locked) {
            // Each body's pulse is offset by its index so locked bodies do not throb in unison.
            float pulse = 0.5f + 0.5f * (float) Math.sin(t * 2 + i);
            g.drawManaged(() -> {
                int rr = Math.round(bw * 0.42f);
                EohObsKit.disc(g, Math.round(fx), Math.round(fy), rr, EohObsKit.col((int)(200 * fa), 0x120B22), 1);
                EohObsKit.ringE(g, Math.round(fx), Math.round(fy), bw * 0.46f, bw * 0.46f,
                    EohObsKit.col((int)((90 + 120 * pulse) * fa), 0xA58BF0), 2.4f, 0, 6.2832, false);
                EohObsKit.ringE(g, Math.round(fx), Math.round(fy), bw * 0.58f, bw * 0.58f,
                    EohObsKit.col((int)(45 * fa), 0xA58BF0), 3.2f, 0, 6.2832, false);
            });
            // The question mark's offset and scale follow bw/40, so it grows and shrinks with the
            // body.
            EohObsKit.text(g, font, "?", fx, fy - 5f * (bw / 40f), 1.8f * (bw / 40f),
                EohObsKit.col((int)(255 * alpha), 0xD6C8FF), true);
        } else {
            drawProcedural(g, d, fx, fy, bw, t, fa);
        }
        if (d.here) {                                        // accent sparkle above
            // The sparkle sits 10 px above the top of the body's halo; its three points form a
            // chevron peaked at the middle.
            int tx = Math.round(fx), base = Math.round(fy - bw * 0.62f) - 10;
            int[][] pts = {{-13, -4}, {0, -14}, {13, -4}};
            int acc = EohObsKit.ACCENT;
            g.drawManaged(() -> {
                for (int k = 0; k < pts.length - 1; k++) {
                    EohObsKit.line(g, tx + pts[k][0], base + pts[k][1], tx + pts[k + 1][0], base + pts[k + 1][1],
                        EohObsKit.col((int)(130 * fa), acc), 2);
                }
                for (int k = 0; k < pts.length; k++) {
                    float tw = 0.7f + 0.3f * (float) Math.sin(t * 2 + k * 2.1);
                    int sx = tx + pts[k][0], sy = base + pts[k][1];
                    // Each point twinkles between 70% and 100% on its own phase; the peak point is
                    // white, and the others are accent coloured.
                    g.fill(sx - 1, sy - 1, sx + 2, sy + 2, EohObsKit.col((int)(255 * fa * tw), k == 1 ? 0xFFFFFF : acc));
                }
            });
        }
    }

    // procedural planet: the destination's cached 64x64 texture, lit from the
    // sun, with a hue-tinted ring split behind and in front of the globe.
    private void drawProcedural(GuiGraphics g, EohObsDest d, float fx, float fy, float bw, double t, float alpha) {
        // The texture object is created on first use and cached on the destination, so later
        // frames reuse it.
        if (d.ptex == null) d.ptex = new EohObsPlanetTex();
        int rp = Math.max(3, Math.round(bw * 0.5f));   // planet radius
        // Passes the direction to the sun with the vertical offset divided by SQUASH, which undoes the
        // orbit squash so lighting matches the unsquashed geometry.
        d.ptex.render(d, t, sunX - fx, (sunY - fy) / SQUASH);
        // Only destinations whose seed is divisible by 3 and whose page is at most 2 get a ring.
        boolean ringed = d.seed % 3 == 0 && d.page <= 2;
        float rr = rp * 1.75f;
        int ringColor = EohObsKit.col((int)(200 * alpha), EohObsKit.hsv(d.hue - 0.03f, 0.25f, 1f));
        int cx = Math.round(fx), cy = Math.round(fy);
        if (ringed)
            g.drawManaged(() -> EohObsKit.ringE(g, cx, cy, rr, rr * 0.28f, ringColor, 1.6f, Math.PI, 2 * Math.PI, false));
        int size = Math.round(2 * rp * EohObsPlanetTex.EXT);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        g.setColor(1f, 1f, 1f, alpha);
        // The whole 64×64 texture is blitted at 2.4 times the planet radius, tinted by alpha.
        g.blit(d.ptex.loc, cx - size / 2, cy - size / 2, size, size, 0f, 0f, EohObsPlanetTex.SIZE, EohObsPlanetTex.SIZE, EohObsPlanetTex.SIZE, EohObsPlanetTex.SIZE);
        // Colour is reset to opaque white so later draws are not left tinted.
        g.setColor(1f, 1f, 1f, 1f);
        if (ringed)
            g.drawManaged(() -> EohObsKit.ringE(g, cx, cy, rr, rr * 0.28f, ringColor, 1.6f, 0, Math.PI, false));
    }

    // floating details plate beside the hovered body; hidden while traveling.
    void drawPlate(GuiGraphics g, int W, int H, float u, int travelBody) {
        if (hover >= 0 && travelBody < 0) {
            Body b = bodies.get(hover);
            EohObsDest d = b.d;
            float dd = 0.9f + 0.2f * ((b.sn + 1) / 2);
            // Clearance from the body centre: half the body width plus 10 px, 6 px more than the
            // hit radius.
            float rad = bodyW(d) * u * sizeMul * dd * 0.5f + 10;
            String name = d.locked ? "UNCHARTED" : d.name.toUpperCase();
            boolean showDim = d.page != 1 && !d.locked;     // page 1 drops the dimension line
            String dim = d.dim;
            String state = d.locked ? (d.unlock != null && !d.unlock.isEmpty() ? "Locked - " + d.unlock : "Locked") :
                (d.here ? "You are here" : "Left click : travel");
            float tw1 = font.width(name) * 1.3f, tw2 = showDim ? font.width(dim) * 0.65f : 0, tw3 = font.width(state) * 0.75f;
            // Plate width fits the widest scaled line plus 28 px of padding; the plate is 10 px
            // taller when the dimension line is shown.
            int pw = Math.round(Math.max(tw1, Math.max(tw2, tw3))) + 28, ph = showDim ? 46 : 36;
            // The plate goes right when it fits, or when the left side would cross the 10 px
            // margin. E.g. W 400, body x 300, rad 30, pw 120: 474 is not under 400, and 136 is not
            // under 10, so it goes left at x 136.
            boolean right = px[hover] + rad + pw + 24 < W || px[hover] - rad - 14 - pw < 10;
            int pxl = Math.round(right ? px[hover] + rad + 14 : px[hover] - rad - 14 - pw);
            // The result is then clamped to 10 px from both screen edges, 30 px from the top and
            // 36 px from the bottom.
            pxl = Math.max(10, Math.min(W - pw - 10, pxl));
            int pyt = Math.max(30, Math.min(H - ph - 36, Math.round(py[hover] - ph / 2f)));
            // framed plate + locator arm + accent bar.
            final int fpx = pxl, fpy = pyt, fpw = pw, fph = ph; final boolean fright = right;
            final float fpxc = px[hover], fpyc = py[hover], frad = rad;
            final int accent = ringAccent[b.ring];
            g.drawManaged(() -> {
                float lx1 = fpxc + (fright ? frad - 4 : -(frad - 4));
                // The locator arm runs from just inside the body's clearance to the middle of the
                // plate side facing it.
                EohObsKit.line(g, lx1, fpyc, fright ? fpx : fpx + fpw, fpy + fph / 2f,
                    EohObsKit.col(200, EohObsKit.ACCENT), 2);
                g.fill(fpx, fpy, fpx + fpw, fpy + fph, EohObsKit.col(232, 0x120B1E));
                g.fill(fpx, fpy, fpx + fpw, fpy + 1, EohObsKit.col(255, EohObsKit.ACCENT));
                g.fill(fpx, fpy + fph - 1, fpx + fpw, fpy + fph, EohObsKit.col(255, EohObsKit.ACCENT));
                g.fill(fpx, fpy, fpx + 1, fpy + fph, EohObsKit.col(255, EohObsKit.ACCENT));
                g.fill(fpx + fpw - 1, fpy, fpx + fpw, fpy + fph, EohObsKit.col(255, EohObsKit.ACCENT));
                // After the 1 px accent border, an accent bar marks the ring, and L-shaped accent
                // brackets are added at the top-left and bottom-right corners.
                g.fill(fpx + 3, fpy + 3, fpx + 6, fpy + fph - 3, EohObsKit.col(255, accent));
                g.fill(fpx - 2, fpy - 2, fpx + 4, fpy + 1, EohObsKit.col(255, EohObsKit.ACCENT));
                g.fill(fpx - 2, fpy - 2, fpx + 1, fpy + 4, EohObsKit.col(255, EohObsKit.ACCENT));
                g.fill(fpx + fpw - 4, fpy + fph - 1, fpx + fpw + 2, fpy + fph + 2, EohObsKit.col(255, EohObsKit.ACCENT));
                g.fill(fpx + fpw - 1, fpy + fph - 4, fpx + fpw + 2, fpy + fph + 2, EohObsKit.col(255, EohObsKit.ACCENT));
            });
            int nameColor = d.locked ? EohObsKit.col(255, 0xB9A6F0) : EohObsKit.col(255, EohObsKit.ACCENT);
            EohObsKit.text(g, font, name, pxl + 12, pyt + 7, 1.3f, nameColor, false);
            if (showDim) EohObsKit.text(g, font, dim, pxl + 12, pyt + 22, 0.65f, EohObsKit.col(190, accent), false);
            // Text rows sit at 7, 22 and 33 px from the top; the state line moves up to 22 when
            // the dimension line is omitted. It is green only when travel is available.
            EohObsKit.text(g, font, state, pxl + 12, pyt + (showDim ? 33 : 22), 0.75f,
                d.locked || d.here ? EohObsKit.col(200, 0xA89BC9) : EohObsKit.col(255, 0x9BF0A8), false);
        }
    }
}
