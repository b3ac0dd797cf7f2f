/*
 * Supplies what the observatory screen needs to show a planet: a thumbnail texture, its
 * civilizations and reputation, and a 64×64 painted sphere. Built-in worlds (page 2 or lower) read
 * hand-painted sprites. Other worlds pick a shared base sprite by seed and recolor it through a
 * palette, cached per destination. PIXELS holds decoded ARGB tables keyed by sprite, TINT_ARGB the
 * recolored tables, and TINTED/TINTED_TEX the registered textures built from them. The thumbnail
 * and the sphere read the same tables, so they always match. releaseAll drops the tinted caches
 * and textures so they are rebuilt on next use.
 */
package net.nordatec.echoescore;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

/** Planet thumbnails : hand-painted for the built-in worlds, and tinted from a shared
 *  modpack sprite for everything else. */
final class EohObsPlanets {

	/**
	 * Parallel arrays indexed by civilization number 0 to 5; civsOf returns these indices, with
	 * aecora owning 0–2 and astralis 3–5.
	 */
	static final String[] CIV_NAMES = {"AXOL", "TRITONS", "KARKINOS", "DRACOPOUIK", "JUNKPIG", "CYCLOPS"};
	static final String[] CIV_HINT = {"TALK", "DEFEAT", "BOSS", "TALK", "DEFEAT", "BOSS"};
	private static final ResourceLocation[] CIV_ICON = {tex("civ_axol"), tex("civ_triton"),
			tex("civ_karkinos"), tex("civ_dracopouik"), tex("civ_junkpig"), tex("civ_cyclops")};

	/**
	 * Only consulted for built-in pages; a built-in dimension missing from this map yields null
	 * from planetPng and is then drawn as a tinted, modded planet.
	 */
	private static final HashMap<String, ResourceLocation> PLANET_PNG = new HashMap<>();
	static {
		PLANET_PNG.put("eoh:aecora", tex("planet_aecora"));
		PLANET_PNG.put("eoh:astralis", tex("planet_astralis"));
		PLANET_PNG.put("minecraft:overworld", tex("planet_overworld"));
		PLANET_PNG.put("minecraft:the_nether", tex("planet_nether"));
		PLANET_PNG.put("minecraft:the_end", tex("planet_end"));
	}

	/** A modded dimension picks one of these sprites by seed ; it is tinted per world (see tintedArgb). */
	private static final ResourceLocation[] MODPACK_BASES = {tex("planet_astralis"),
			tex("planet_overworld"), tex("planet_nether")};

	/**
	 * TINTED holds the registered name, TINTED_TEX the texture that releaseAll closes, and
	 * TINT_ARGB the recolored pixels; all three are keyed by destination.
	 */
	private static final HashMap<EohObsDest, ResourceLocation> TINTED = new HashMap<>();
	private static final HashMap<EohObsDest, DynamicTexture> TINTED_TEX = new HashMap<>();
	private static final HashMap<EohObsDest, int[]> TINT_ARGB = new HashMap<>();
	/**
	 * Never reset, so each registration gets a fresh name even after releaseAll.
	 */
	private static int tintedCounter = 0;

	private static ResourceLocation tex(String n) {
		return ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/observatory/" + n + ".png");
	}

	/** Built-in galaxies ship their own hand-painted dimensions. */
	static boolean builtin(EohObsDest d) {
		// Config galaxies start at page 3, so everything below that counts as built-in.
		return d.page <= 2;
	}

	static ResourceLocation planetPng(EohObsDest d) {
		return builtin(d) ? PLANET_PNG.get(d.dim) : null; // modded worlds are tinted at draw time
	}

	/** The three civilizations of a planet, null when it has none. */
	static int[] civsOf(EohObsDest d) {
		// Only unlocked destinations on page 1 have civilizations.
		if (d.locked || d.page != 1)
			return null;
		if (d.dim.equals("eoh:aecora"))
			return new int[]{0, 1, 2};
		if (d.dim.equals("eoh:astralis"))
			return new int[]{3, 4, 5};
		return null;
	}

	static boolean civKnown(int civ) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null)
			return false;
		// civ indexes civMet directly, using the numbering that civsOf returns.
		return mc.player.getData(EohObservatoryUnlocks.PLAYER_DATA).civMet[civ];
	}

	static ResourceLocation civIcon(int civ) {
		return CIV_ICON[civ];
	}

	/** Echoes reputation backing a planet, 0 when the planet has none. */
	static int worldRepOf(EohObsDest d) {
		Minecraft mc = Minecraft.getInstance();
		// Only aecora has a reputation; the stored level is clamped to 0..10, so 12 reads as 10
		// and -3 as 0.
		if (d.dim.equals("eoh:aecora") && mc.player != null)
			return Math
					.max(0,
							Math.min(10,
									(int) mc.player.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora));
		return 0;
	}

	static void releaseAll() {
		// Textures are closed before their names are released, and all three tint maps are cleared
		// so the next draw rebuilds them; PIXELS is kept.
		for (DynamicTexture t : TINTED_TEX.values())
			t.close();
		for (ResourceLocation r : TINTED.values())
			Minecraft.getInstance().getTextureManager().release(r);
		TINTED.clear();
		TINTED_TEX.clear();
		TINT_ARGB.clear();
	}

	// ---- Shared 64×64 pixels (thumbnails and the painted sphere read the same table) ----
	private static final HashMap<String, int[]> PIXELS = new HashMap<>();

	private static int[] pixels(ResourceLocation loc) {
		// Keyed by the location string; a failed read still caches its grey table, so a broken
		// texture is not read again.
		return PIXELS.computeIfAbsent(loc.toString(), k -> {
			int[] px = new int[64 * 64]; // ABGR → ARGB
			try (InputStream in = Minecraft.getInstance().getResourceManager().open(loc);
					NativeImage ni = NativeImage.read(in)) {
				for (int y = 0; y < 64; y++)
					for (int x = 0; x < 64; x++) {
						// Nearest-neighbour downsample to 64×64: a 128×128 source reads every
						// second texel, since x*128/64 = 2x.
						int abgr = ni.getPixelRGBA(x * ni.getWidth() / 64, y * ni.getHeight() / 64);
						// NativeImage returns ABGR; swapping the low and third bytes gives ARGB,
						// e.g. 0xFF0000FF (opaque red) becomes 0xFFFF0000.
						px[y * 64 + x] = (abgr & 0xFF000000) | ((abgr & 0xFF) << 16) | (((abgr >> 8) & 0xFF) << 8)
								| ((abgr >> 16) & 0xFF);
					}
			} catch (Exception e) {
				Arrays.fill(px, 0xFF808080); // grey fallback when the texture can't be read
			}
			return px;
		});
	}

	/** A modded planet sprite, picked by seed and recolored through its palette by luminance.
	 *  The thumbnail and the painted sphere both read this one table. */
	private static int[] tintedArgb(EohObsDest d) {
		return TINT_ARGB.computeIfAbsent(d, k -> {
			// The same seed always picks the same base; with three bases, seed 7 picks index 1,
			// the overworld sprite.
			int[] src = pixels(MODPACK_BASES[Math.abs(d.seed) % MODPACK_BASES.length]);
			float[] lum = new float[src.length];
			float lo = 1e9f, hi = -1e9f;
			for (int i = 0; i < src.length; i++) {
				int c = src[i]; // ARGB → normalized luminance
				// Rec. 601 luma weights; lo and hi span only non-transparent texels, so space
				// pixels don't stretch the range.
				lum[i] = (0.299f * ((c >> 16) & 0xFF) + 0.587f * ((c >> 8) & 0xFF) + 0.114f * (c & 0xFF)) / 255f;
				if ((c >>> 24) > 0) {
					lo = Math.min(lo, lum[i]);
					hi = Math.max(hi, lum[i]);
				}
			}
			int[] pal = EohObsPlanetTex.paletteOf(d);
			int[] out = new int[src.length];
			for (int i = 0; i < src.length; i++) {
				int a = src[i] >>> 24;
				// Fully transparent texels stay 0 in out, which reads as space.
				if (a == 0)
					continue;
				// Luminance is normalized to lo..hi and spread over palette segments. With a
				// 4-colour palette, a texel halfway up gives tt = 1.5 and idx 1, an even mix of
				// pal[1] and pal[2]. The brightest gives tt = 3, idx clamps to 2, and the fraction
				// 1 returns pal[3]. The 0.001 floor avoids dividing by zero on a flat sprite.
				float tt = Math.max(0f, Math.min(1f, (lum[i] - lo) / Math.max(0.001f, hi - lo)))
						* (pal.length - 1);
				// Reading pal[idx + 1] requires a palette of at least two colours.
				int idx = Math.min(pal.length - 2, (int) tt);
				out[i] = (a << 24) | (EohObsKit.mix(pal[idx], pal[idx + 1], tt - idx) & 0xFFFFFF);
			}
			return out;
		});
	}

	private static ResourceLocation tinted(EohObsDest d) {
		return TINTED.computeIfAbsent(d, k -> {
			int[] px = tintedArgb(d);
			NativeImage img = new NativeImage(64, 64, true);
			for (int y = 0; y < 64; y++)
				for (int x = 0; x < 64; x++) {
					// Pixels go back to ABGR, the layout NativeImage stores.
					int c = px[y * 64 + x]; // ARGB → ABGR
					img.setPixelRGBA(x, y, (c & 0xFF000000) | ((c & 0xFF) << 16) | (((c >> 8) & 0xFF) << 8)
							| ((c >> 16) & 0xFF));
				}
			DynamicTexture dt = new DynamicTexture(img);
			// Blur and mipmaps are off, so the pixel art is sampled nearest and stays sharp.
			dt.setFilter(false, false);
			ResourceLocation loc = ResourceLocation.fromNamespaceAndPath("echoes_core",
					"observatory_dynamic/modpack_" + (tintedCounter++));
			Minecraft.getInstance().getTextureManager().register(loc, dt);
			// Kept so releaseAll can close the texture.
			TINTED_TEX.put(d, dt);
			return loc;
		});
	}

	/** Two cloud shapes drifting across the 32×32 quad grid, one step every 0.9 s. */
	private static final String[][] CLOUDS = {
			{"..##.", ".####", "#####"}, {"..###..", ".#####.", "#######"}};

	private static boolean[][] cloudMask(EohObsDest d, double time) {
		// Each spec is {cloud shape index, top row on the grid}.
		int[][] specs = {{1, 8}, {0, 21}};
		long step = (long) Math.floor(time / 0.9);
		boolean[][] m = new boolean[32][32];
		for (int i = 0; i < specs.length; i++) {
			String[] bmp = CLOUDS[specs[i][0]];
			int w = bmp[0].length();
			// Per-planet start offset; the cycle is 32 + w columns, so a cloud fully exits before
			// re-entering. With w = 5, seed 0 and i = 0, base is 0 and step 0 puts x0 at −5, just
			// off the left edge; at step 5 it reaches column 0, and it wraps every 37 steps.
			int base = Math.floorMod(d.seed * 31 + i * 11, 32 + w);
			int x0 = (int) Math.floorMod(base + step, (long) (32 + w)) - w; // enters left, leaves right
			for (int r = 0; r < bmp.length; r++)
				for (int c = 0; c < w; c++) {
					int xx = x0 + c, yy = specs[i][1] + r;
					// Cells outside the 32×32 grid are dropped, clipping clouds at both edges.
					if (bmp[r].charAt(c) == '#' && xx >= 0 && xx < 32 && yy >= 0 && yy < 32)
						m[yy][xx] = true;
				}
		}
		return m;
	}

	/** The selected world painted as a 64×64 sphere in ABGR, with relief, clouds and shading.
	 *  Transparent pixels are space. lx/ly : the star direction. */
	static int[] paintedPixels(EohObsDest d, double time, float lx, float ly) {
		// A null sprite marks the planet as modded, which switches to the tinted table and turns
		// off relief, clouds and the limb darkening.
		ResourceLocation pp = planetPng(d);
		boolean modded = pp == null;
		boolean end = !modded && d.dim.equals("minecraft:the_end");
		boolean astralis = d.dim.equals("eoh:astralis");
		boolean clouds = !modded
				&& (d.dim.equals("eoh:aecora") || astralis || d.dim.equals("minecraft:overworld"));
		int[] cloud = astralis ? new int[]{0xFF, 0x9A, 0x4A} : new int[]{0xF5, 0xF8, 0xFA};
		boolean[][] cm = clouds ? cloudMask(d, time) : null;
		int[] src = modded ? tintedArgb(d) : pixels(pp);
		final int S = EohObsPlanetTex.SIZE;
		// The light direction is normalized; a near-zero vector becomes (0, 0).
		float l2 = (float) Math.sqrt(lx * lx + ly * ly);
		float ux = l2 > 0.001f ? lx / l2 : 0f, uy = l2 > 0.001f ? ly / l2 : 0f;
		float R = S * 0.5f / EohObsPlanetTex.EXT; // sphere radius leaves a margin inside the square
		int seed = d.seed % 1000;
		int[] out = new int[S * S];
		for (int y = 0; y < S; y++)
			for (int x = 0; x < S; x++) {
				// Every pixel samples its 2×2 quad's centre, giving a half-resolution look. With R
				// ≈ 26.7, pixel x = 0 maps to qx = 1 and nx ≈ −1.14, outside the disc, while x =
				// 32 gives nx ≈ 0.06.
				int qx = (x / 2) * 2 + 1, qy = (y / 2) * 2 + 1; // paint in 2px quads
				float nx = (qx + .5f - S / 2f) / R, ny = (qy + .5f - S / 2f) / R;
				float r2 = nx * nx + ny * ny;
				if (r2 >= 1f)
					continue; // space
				float nz = (float) Math.sqrt(1f - r2);
				// The texture is sampled at the point's position on the projected disc.
				int c = src[Math.max(0, Math.min(63, (int) ((ny + 1f) / 2f * 64)))
						* 64 + Math.max(0, Math.min(63, (int) ((nx + 1f) / 2f * 64)))];
				if (end && (c >>> 24) < 128)
					continue; // transparent texels of the End stay space
				int r = (c >> 16) & 0xFF, gr = (c >> 8) & 0xFF, b = c & 0xFF;
				if (!modded) { // noise relief on hand-painted planets
					// Brightness is scaled around 1 by the noise's offset from 0.5 times 0.45;
					// channels are then clamped to 0..255.
					float k = 1f + (EohObsPlanetTex.noise(nx * 3, ny * 3, nz * 3, seed) - 0.5f) * 0.45f;
					r = Math.min(255, Math.max(0, Math.round(r * k)));
					gr = Math.min(255, Math.max(0, Math.round(gr * k)));
					b = Math.min(255, Math.max(0, Math.round(b * k)));
				}
				if (cm != null && cm[y / 2][x / 2]) { // the clouds over the relief, under the shadow
					// Each cloud cell moves 92% of the way to the cloud colour, orange on astralis
					// and near-white elsewhere.
					r += Math.round((cloud[0] - r) * 0.92f);
					gr += Math.round((cloud[1] - gr) * 0.92f);
					b += Math.round((cloud[2] - b) * 0.92f);
				}
				// Lit side at full brightness, the other side at 0.7, plus a darker limb on built-in planets.
				float shade = EohObsPlanetTex.roundLit(nx, ny, ux, uy) ? 1f : 0.70f;
				// r2 > 0.82 is the outer ring of the disc, beyond a radius of about 0.906,
				// darkened to 0.85 of its shade.
				if (!modded && r2 > 0.82f)
					shade *= 0.85f;
				// The output is ABGR (red in the low byte), unlike the ARGB tables, and every disc
				// pixel is opaque.
				out[y * S + x] = 0xFF000000 | (Math.min(255, Math.round(b * shade)) << 16)
						| (Math.min(255, Math.round(gr * shade)) << 8) | Math.min(255, Math.round(r * shade));
			}
		return out;
	}

	/** Draws a planet thumbnail with its halo, ground shadow and pulsing ring.
	 *  Returns false for locked planets, which are not drawn. */
	static boolean drawIcon(GuiGraphics g, EohObsDest d, int x, int y, int size, float alpha,
			double time) {
		// Locked planets draw nothing, not even the halo.
		if (d.locked)
			return false;
		ResourceLocation png = planetPng(d);
		if (png == null)
			png = tinted(d); // modded worlds use their tinted sprite
		int cx = x + size / 2, cy = y + size / 2;
		int strong = EohObsKit.strong();
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Halo radii run from 0.52 to 0.87 of size with a small sine wobble, and their alpha falls
		// from 16 to 6, scaled by alpha.
		g.drawManaged(() -> {
			// Rim mist : six growing translucent halos, fading outward.
			for (int k = 0; k < 6; k++)
				EohObsKit.disc(g, cx, cy, Math.round(size * (0.52f + k * 0.07f + 0.02f * (float) Math.sin(time * 1.5))),
						EohObsKit.col((int) (alpha * (16 - k * 2)), strong), 2);
			// A flat shadow ellipse sits 6 px below the thumbnail's bottom edge.
			EohObsKit.ellipse(g, cx, y + size + 6, Math.round(size * 0.34f), 2, EohObsKit.col((int) (alpha * 70), 0), 1);
			// One slow ring wave expanding past the rim.
			float ph = (float) ((time / 3.6) % 1.0);
			float rr = size * (0.50f + 0.32f * ph);
			EohObsKit.ringE(g, cx, cy, rr, rr, EohObsKit.col((int) (alpha * 70 * (1f - ph)), strong), 1f, 0.0, 6.2832, false);
		});
		// Gentle scale pulse around the centre.
		PoseStack pose = g.pose();
		pose.pushPose();
		// ±3% scale, one cycle every π seconds; the translate–scale–translate sequence scales
		// about the centre rather than the top-left corner.
		float scale = 1f + 0.03f * (float) Math.sin(time * 2.0);
		pose.translate(cx, cy, 0f);
		pose.scale(scale, scale, 1f);
		pose.translate(-cx, -cy, 0f);
		g.setColor(1f, 1f, 1f, alpha); // fade the sprite by alpha
		// The whole 64×64 texture is stretched to size × size.
		g.blit(png, x, y, size, size, 0f, 0f, 64, 64, 64, 64);
		// The colour is reset so later draws are not faded.
		g.setColor(1f, 1f, 1f, 1f);
		pose.popPose();
		return true;
	}
}
