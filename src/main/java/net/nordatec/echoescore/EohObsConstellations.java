/*
 * Holds star figures in unit-square coordinates and draws two of them per observer-screen page,
 * scaled to the screen size. draw chooses the figures and their corners from the page number. drawFigure
 * renders a figure in three passes: lines, then every star, then accents on the bright stars. Each
 * pass draws over the one before it. Lines are drawn with EohObsKit.line and colours come from
 * EohObsKit.col.
 */
package net.nordatec.echoescore;

import net.minecraft.client.gui.GuiGraphics;

// Constellation data drawn in the corners of the observer screen. Each constellation is a set of normalized
// (0.0-1.0) star coords plus a line list (pairs of star indices) and which indices are "bright".
// The shapes are approximate.
final class EohObsConstellations {
	// Stars, line-index pairs, bright-star indices.
	static final class Constellation {
		/**
		 * Each entry is {x, y}, with x growing rightward and y growing downward, since y is added
		 * to the top offset.
		 */
		final float[][] stars;
		/**
		 * Both values of each pair index into stars and must be below stars.length, or one throws
		 * ArrayIndexOutOfBoundsException.
		 */
		final int[][] edges;
		/**
		 * Indices into stars, with the same bound; these stars also get the cross and core.
		 */
		final int[] bright;

		/**
		 * Keeps the given arrays by reference, so a change to one after construction changes what
		 * is drawn.
		 */
		Constellation(float[][] stars, int[][] edges, int[] bright) {
			this.stars = stars;
			this.edges = edges;
			this.bright = bright;
		}
	}

	static final Constellation ORION = new Constellation(
			new float[][] { { 0.18f, 0.05f }, { 0.78f, 0.10f }, { 0.38f, 0.46f }, { 0.50f, 0.48f }, { 0.62f, 0.50f },
					{ 0.25f, 0.95f }, { 0.85f, 0.90f }, { 0.45f, 0.00f } },
			new int[][] { { 0, 1 }, { 0, 2 }, { 1, 4 }, { 2, 3 }, { 3, 4 }, { 2, 5 }, { 4, 6 }, { 0, 7 }, { 7, 1 } },
			new int[] { 0, 6 });

	static final Constellation CASSIOPEIA = new Constellation(
			new float[][] { { 0.0f, 0.30f }, { 0.22f, 0.80f }, { 0.50f, 0.45f }, { 0.78f, 0.85f }, { 1.0f, 0.15f } },
			new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 } },
			new int[] { 2 });

	static final Constellation BIG_DIPPER = new Constellation(
			new float[][] { { 0.95f, 0.20f }, { 0.88f, 0.62f }, { 0.60f, 0.68f }, { 0.55f, 0.28f }, { 0.38f, 0.22f },
					{ 0.20f, 0.30f }, { 0.02f, 0.50f } },
			new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 }, { 3, 4 }, { 4, 5 }, { 5, 6 } },
			new int[] { 0, 4 });

	static final Constellation CYGNUS = new Constellation(
			new float[][] { { 0.5f, 0.0f }, { 0.5f, 0.45f }, { 0.5f, 1.0f }, { 0.1f, 0.3f }, { 0.92f, 0.55f } },
			new int[][] { { 0, 1 }, { 1, 2 }, { 3, 1 }, { 1, 4 } },
			new int[] { 0, 1 });

	static final Constellation SCORPIUS = new Constellation(
			new float[][] { { 0.62f, 0.05f }, { 0.52f, 0.18f }, { 0.44f, 0.32f }, { 0.42f, 0.47f }, { 0.40f, 0.62f },
					{ 0.33f, 0.78f }, { 0.20f, 0.90f }, { 0.06f, 0.92f }, { 0.00f, 0.78f }, { 0.08f, 0.66f } },
			new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 5, 6 }, { 6, 7 }, { 7, 8 }, { 8, 9 } },
			new int[] { 3 });

	static final Constellation LYRA = new Constellation(
			new float[][] { { 0.20f, 0.05f }, { 0.30f, 0.35f }, { 0.28f, 0.62f }, { 0.72f, 0.48f }, { 0.74f, 0.78f } },
			new int[][] { { 0, 1 }, { 1, 2 }, { 2, 4 }, { 4, 3 }, { 3, 1 } },
			new int[] { 0 });

	static final Constellation LEO = new Constellation(
			new float[][] { { 0.28f, 0.88f }, { 0.30f, 0.70f }, { 0.32f, 0.50f }, { 0.30f, 0.32f }, { 0.22f, 0.15f },
					{ 0.12f, 0.22f }, { 0.70f, 0.35f }, { 0.72f, 0.62f }, { 1.0f, 0.55f } },
			new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 2, 6 }, { 6, 8 }, { 8, 7 }, { 7, 0 } },
			new int[] { 0 });

	// aquila: a bright center star with four lines out to the head, tail and wings.
	static final Constellation AQUILA = new Constellation(
			new float[][] { { 0.50f, 0.50f }, { 0.40f, 0.30f }, { 0.60f, 0.70f }, { 0.18f, 0.58f }, { 0.88f, 0.22f } },
			new int[][] { { 1, 0 }, { 0, 2 }, { 0, 3 }, { 0, 4 } },
			new int[] { 0 });

	// gemini: two near-vertical pillars joined by one bar, the two head stars bright.
	static final Constellation GEMINI = new Constellation(
			new float[][] { { 0.25f, 0.05f }, { 0.45f, 0.05f }, { 0.30f, 0.35f }, { 0.50f, 0.38f }, { 0.15f, 0.62f },
					{ 0.52f, 0.68f }, { 0.30f, 0.95f }, { 0.65f, 0.92f } },
			new int[][] { { 0, 2 }, { 1, 3 }, { 2, 4 }, { 3, 5 }, { 4, 6 }, { 5, 7 }, { 2, 3 } },
			new int[] { 0, 1 });

	// crux southern cross: long vertical and short horizontal bars.
	static final Constellation CRUX = new Constellation(
			new float[][] { { 0.5f, 0.0f }, { 0.5f, 1.0f }, { 0.12f, 0.45f }, { 0.88f, 0.58f } },
			new int[][] { { 0, 1 }, { 2, 3 } },
			new int[] { 1 });

	// sagittarius teapot, shown on page one.
	static final Constellation SAGITTARIUS = new Constellation(
			new float[][] { { 0.10f, 0.62f }, { 0.36f, 0.88f }, { 0.36f, 0.55f }, { 0.40f, 0.22f }, { 0.62f, 0.36f },
					{ 0.80f, 0.28f }, { 0.90f, 0.58f }, { 0.68f, 0.68f } },
			new int[][] { { 0, 2 }, { 2, 3 }, { 3, 4 }, { 4, 5 }, { 5, 6 }, { 6, 7 }, { 7, 1 }, { 1, 0 }, { 2, 7 }, { 4, 7 } },
			new int[] { 1, 5 });

	// page layouts for the top-left and bottom-right corners. Pairs cycle every 6 pages.
	static final Constellation[] TOP_LEFT = { ORION, BIG_DIPPER, SCORPIUS, LEO, GEMINI, AQUILA };

	/**
	 * Indexed with the same i as TOP_LEFT, so it must be at least as long; TOP_LEFT.length alone
	 * sets the 6-page cycle.
	 */
	static final Constellation[] BOTTOM_RIGHT = { CASSIOPEIA, CYGNUS, LYRA, AQUILA, CRUX, BIG_DIPPER };

	static void draw(GuiGraphics g, int W, int H, int page) {
		// Example: page 2 gives 1 (BIG_DIPPER and CYGNUS), page 7 gives 0 (ORION and CASSIOPEIA),
		// and page 0 gives floorMod(-1, 6) = 5 (AQUILA and BIG_DIPPER).
		int i = Math.floorMod(page - 1, TOP_LEFT.length);
		// Example: at W=400 and H=300 the candidates are 44 and 48, so s=44. The square therefore
		// scales with whichever screen side is tighter.
		float s = Math.min(0.11f * W, 0.16f * H); // constellation square, small in the corner
		if (page == 1) { // fixed first page: Sagittarius bottom-left, Leo top-right
			// Subtracting s puts the square's bottom edge at 88% of the height.
			drawFigure(g, SAGITTARIUS, W * 0.06f, H * 0.88f - s, s);
			// Subtracting s puts the square's right edge at 94% of the width.
			drawFigure(g, LEO, W * 0.94f - s, H * 0.05f, s);
		} else {
			drawFigure(g, TOP_LEFT[i], W * 0.06f, H * 0.10f, s);
			// The same corner maths as page one, with the figures moved to the opposite corners.
			drawFigure(g, BOTTOM_RIGHT[i], W * 0.94f - s, H * 0.88f - s, s);
		}
	}

	/**
	 * ox and oy are the square's top-left corner, and a star at (x, y) lands at (ox + x*s, oy +
	 * y*s).
	 */
	private static void drawFigure(GuiGraphics g, Constellation c, float ox, float oy, float s) {
		for (int[] e : c.edges) { // faint constellation lines, very transparent accent
			EohObsKit.line(g, ox + c.stars[e[0]][0] * s, oy + c.stars[e[0]][1] * s,
					ox + c.stars[e[1]][0] * s, oy + c.stars[e[1]][1] * s, EohObsKit.col(55, EohObsKit.ACCENT), 2);
		}
		for (int i = 0; i < c.stars.length; i++) { // regular stars, dim accent
			// Rounding snaps the star to a pixel; fill's end bounds are exclusive, so ax-1 to ax+2
			// gives a 3x3 dot centred on the star.
			int ax = Math.round(ox + c.stars[i][0] * s), ay = Math.round(oy + c.stars[i][1] * s);
			g.fill(ax - 1, ay - 1, ax + 2, ay + 2, EohObsKit.col(170, EohObsKit.ACCENT));
		}
		for (int b : c.bright) { // bright stars: small cross + white core
			int ax = Math.round(ox + c.stars[b][0] * s), ay = Math.round(oy + c.stars[b][1] * s);
			// A 7-wide, 1-tall bar plus the 1-wide, 7-tall bar below form a cross from ax-3 to
			// ax+3.
			g.fill(ax - 3, ay, ax + 4, ay + 1, EohObsKit.col(120, EohObsKit.ACCENT));
			g.fill(ax, ay - 3, ax + 1, ay + 4, EohObsKit.col(120, EohObsKit.ACCENT));
			// Drawn last, so this 3x3 core covers the dim star dot and the middle of both bars.
			g.fill(ax - 1, ay - 1, ax + 2, ay + 2, EohObsKit.col(255, 0xFFFFFF));
		}
	}
}
