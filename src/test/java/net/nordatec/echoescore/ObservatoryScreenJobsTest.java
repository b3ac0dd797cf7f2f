/*
 * Drives the observatory screen through the client: commands open it, keys, clicks and scrolls are
 * sent through run, and each rendered frame's log is read back as text. texts and bodies turn a
 * frame log into whole text lines and clickable body centres. open waits for the screen to appear
 * and settle, and select clicks bodies until the info panel shows a wanted line. home returns the
 * player to the overworld start with fresh synced data and the default config. The tests cover
 * page turning, which galaxies get pages, planet texture painting, panel wording, refusals, a jump
 * and the board menu screen.
 */
package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.nordatec.echoescore.client.gui.ObservatoryGUIScreen;
import net.nordatec.echoescore.world.inventory.ObservatoryGUIMenu;

class ObservatoryScreenJobsTest extends GameTest {
	/**
	 * Matches a text draw line that starts with two spaces. Group 1 is the string and groups 2 and
	 * 3 are its x and y.
	 */
	private static final Pattern TEXT = Pattern.compile("  text \"(.*)\" at (-?\\d+),(-?\\d+) color");
	/**
	 * Matches a planet blit: group 1 is the dynamic texture id, and groups 2 to 4 are the corner
	 * and size.
	 */
	private static final Pattern PLANET = Pattern.compile("blit (echoes_core:observatory_dynamic/planet_\\d+) at (-?\\d+),(-?\\d+) size (\\d+) x");
	/**
	 * A locked body is drawn as a "?" text.
	 */
	private static final Pattern LOCKED = Pattern.compile("text \"\\?\" at (-?\\d+),(-?\\d+) color");

	/** The frame's texts, one a line, with letter-spaced titles joined back into words. */
	private static String texts(String out) {
		StringBuilder b = new StringBuilder();
		String lastY = null;
		for (String line : out.split("\n")) {
			Matcher m = TEXT.matcher(line);
			if (!m.lookingAt()) {
				// Any line that is not a text draw ends a letter run.
				lastY = null;
				continue;
			}
			// A one-character text on the same y as the previous one-character text is appended
			// without a newline. For example, "T", "H", "E" at y 12 become THE; any other text
			// starts a new line.
			b.append(m.group(1).length() == 1 && m.group(3).equals(lastY) ? "" : "\n").append(m.group(1));
			lastY = m.group(1).length() == 1 ? m.group(3) : null;
		}
		// Every line ends up between newlines, so callers can match whole lines with contains("\n"
		// + line + "\n").
		return b.append('\n').toString();
	}

	/** Centres of the orrery's bodies in a frame: painted planets and locked "?" discs. */
	private static List<int[]> bodies(String out) {
		List<int[]> found = new ArrayList<>();
		for (Matcher m = PLANET.matcher(out); m.find();) {
			int s = Integer.parseInt(m.group(4));
			// The centre is the corner plus half the size; a blit at 100,40 with size 16 gives
			// 108,48.
			found.add(new int[] {Integer.parseInt(m.group(2)) + s / 2, Integer.parseInt(m.group(3)) + s / 2});
		}
		// Only "?" texts left of x 300 count as bodies, and 2 is added on each axis.
		for (Matcher m = LOCKED.matcher(out); m.find();)
			if (Integer.parseInt(m.group(1)) < 300)
				found.add(new int[] {Integer.parseInt(m.group(1)) + 2, Integer.parseInt(m.group(2)) + 2});
		return found;
	}

	/** Opens the screen as the command does, once the orrery has settled; no other screen is open. */
	private static void open(String mode) {
		// Any open screen is dropped first, because the command's screen waits while another
		// screen is up (see boardScreenOpensFromTheMenuTypeAndEscapeClosesBothSides).
		Minecraft.getInstance().setScreen(null);
		run("/eoh observatory open " + mode);
		// Nothing is shown right after the command. The screen appears after the next tick, and
		// the 1500 ms wait lets the orrery settle.
		assertNull(Minecraft.getInstance().screen);
		run("tick", "wait 1500");
		assertInstanceOf(EohObservatoryScreen.class, Minecraft.getInstance().screen);
	}

	/** Clicks bodies until the panel shows the line, and returns the panel's texts. */
	private static String select(String line) {
		// Body positions are read afresh on each attempt, and attempt % size cycles through them;
		// after 8 misses the test fails.
		for (int attempt = 0; attempt < 8; attempt++) {
			List<int[]> bodies = bodies(run("click 20 100", "wait 300", "screen")); // a click on empty space drops the selection
			int[] b = bodies.get(attempt % bodies.size());
			run("click " + b[0] + " " + b[1], "wait 400");
			String panel = texts(run("screen"));
			if (panel.contains("\n" + line + "\n"))
				return panel;
		}
		// fail is generic, so it can stand as the return value.
		return fail("no body shows " + line);
	}

	private static void home() throws Exception {
		Minecraft.getInstance().setScreen(null);
		run("travel minecraft:overworld 0.5 65 0.5", "tick 25");
		var data = player().getData(EohObservatoryUnlocks.PLAYER_DATA);
		// Loading a fresh PlayerData's NBT resets the server data, which is then sent to the
		// client.
		data.readNBT(new EohObservatoryUnlocks.PlayerData().writeNBT());
		data.syncToClient(player());
		configure();
	}

	@Test
	void screenShowsTitleStripBodiesAndPanelAndEscapeClearsThenCloses() throws Exception {
		home();
		// These set the met civilization and the Aecora reputation that the panel lines below are
		// checked against.
		run("/eoh observatory civ Dev 0 true");
		vars().reputation_level_aecora = 7;
		vars().syncPlayerVariables(player());
		open("canopy");
		String out = run("screen"), frame = texts(out);
		for (String line : new String[] {"THE OBSERVATORY", "ECHOES OF HORIZONS  -  HOME GALAXY", "ECHOES OF HORIZONS", "OVERWORLD"})
			assertTrue(frame.contains("\n" + line + "\n"), line + frame);
		// The home galaxy page shows 3 bodies.
		assertEquals(3, bodies(out).size(), out);
		String panel = select("AECORA");
		for (String line : new String[] {"JUMP READY", "CALM", "An ocean planet where the", "canopy glows under the waves.", "JUMP  >", "VILLAGER REPUTATION", "TRUSTED",
				"NATIVE LIFE", "1/3", "AXOL", "UNKNOWN - DEFEAT", "UNKNOWN - BOSS"})
			assertTrue(panel.contains("\n" + line + "\n"), line + panel);
		Matcher planet = PLANET.matcher(out);
		assertTrue(planet.find());
		ResourceLocation tex = ResourceLocation.parse(planet.group(1));
		assertNotNull(Minecraft.getInstance().getTextureManager().getTexture(tex, null));
		// The first escape only drops the selection: the panel is gone after 800 ms and the screen
		// stays open.
		run("key escape");
		assertInstanceOf(EohObservatoryScreen.class, Minecraft.getInstance().screen);
		run("wait 800");
		assertFalse(texts(run("screen")).contains("\nJUMP READY\n"));
		run("key escape");
		assertNull(Minecraft.getInstance().screen);
		assertNull(Minecraft.getInstance().getTextureManager().getTexture(tex, null));
	}

	@Test
	void pagesTurnByKeysScrollAndStripButNotPastEitherEnd() throws Exception {
		home();
		open("canopy");
		// Each step is an input and the header it should turn to, or null when the page must not
		// turn. a on the first page, right and scroll down on the last, and key 3 with no third
		// page all leave the page as it is. The amethyst resonate sound marks a turn.
		String[][] steps = {{"key a", null}, {"key d", "OVERWORLD GALAXY"}, {"key right", null}, {"key 1", "ECHOES OF HORIZONS  -  HOME GALAXY"},
				{"key 2", "OVERWORLD GALAXY"}, {"scroll 200 100 -1", null}, {"scroll 200 100 1", "ECHOES OF HORIZONS  -  HOME GALAXY"},
				{"click 265 196", "OVERWORLD GALAXY"}, {"key 3", null}};
		String header = "ECHOES OF HORIZONS  -  HOME GALAXY";
		for (String[] step : steps) {
			boolean turned = run(step[0]).contains("[sound] minecraft:block.amethyst_block.resonate");
			assertEquals(step[1] != null, turned, step[0]);
			// After a refused step the previous header must still show.
			header = step[1] != null ? step[1] : header;
			assertTrue(texts(run("screen")).contains("\n" + header + "\n"), step[0]);
		}
	}

	@Test
	void configGalaxiesShowWhenTheyHavePlanetsAndPlanetOneIsOpenAndArePaintedFromPalettesAndImages() throws Exception {
		home();
		// Red Reach has one planet with a color, Sealed has one locked planet, and Empty keeps its
		// default count. The checks show that only galaxies with planets whose planet one is open
		// get a page.
		configure("modpack_galaxy_1.galaxy_name=\"Red Reach\"", "modpack_galaxy_1.planet_count=1", "modpack_galaxy_1.planet_11.dimension=\"eoh:astralis\"",
				"modpack_galaxy_1.planet_11.color=\"#FF0000\"", "modpack_galaxy_2.galaxy_name=\"Sealed\"", "modpack_galaxy_2.planet_count=1",
				"modpack_galaxy_2.planet_21.lock=true", "modpack_galaxy_3.galaxy_name=\"Empty\"");
		open("canopy");
		String frame = texts(run("screen"));
		assertTrue(frame.contains("\nRED REACH\n"), frame);
		assertFalse(frame.contains("SEALED") || frame.contains("EMPTY"), frame);
		// Unlocking planet 21 makes Sealed appear the next time the screen opens.
		run("/eoh observatory add Dev 21");
		open("canopy");
		assertTrue(texts(run("screen")).contains("\nSEALED\n"));

		// Page 3 is the first config galaxy, Red Reach.
		String out = run("key 3", "wait 1500", "screen");
		assertTrue(texts(out).contains("\nRED REACH GALAXY\n"), out);
		Matcher planet = PLANET.matcher(out);
		assertTrue(planet.find(), out);
		NativeImage img = ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(ResourceLocation.parse(planet.group(1)), null)).getPixels();
		// The pixel is ABGR, so the low byte is red. The centre must be opaque, redder than green,
		// with green equal to blue, and the corner texel must be fully transparent.
		int c = img.getPixelRGBA(32, 32); // ABGR
		assertEquals(0xFF, c >>> 24);
		assertTrue((c & 0xFF) > ((c >> 8) & 0xFF) && ((c >> 8) & 0xFF) == ((c >> 16) & 0xFF), Integer.toHexString(c));
		assertEquals(0, img.getPixelRGBA(0, 0) >>> 24);

		// the End's sphere comes from its shipped image, whose transparent texels would be space
		run("advancement minecraft:story/enter_the_end");
		// The advancement unlocks the End body on the overworld galaxy page.
		open("canopy");
		run("key d", "wait 1500");
		select("THE END");
		out = run("screen");
		// Each planet texture in the frame must have an opaque centre texel.
		for (Matcher m = PLANET.matcher(out); m.find();) {
			DynamicTexture t = (DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(ResourceLocation.parse(m.group(1)), null);
			assertEquals(0xFF, t.getPixels().getPixelRGBA(32, 32) >>> 24, m.group(1));
		}
	}

	@Test
	void panelShowsStatusWeatherAndRefusesLockedAndCurrentBodies() throws Exception {
		home();
		var overworld = player().serverLevel().getServer().overworld();
		// Rain without thunder in the day gives RAINY DAY. The loop ticks the clock forward,
		// wrapping past 24000, until the day time is below 12800.
		overworld.setRaining(true);
		overworld.setThundering(false);
		while (overworld.getDayTime() % 24000 >= 12800)
			overworld.tickTime();
		var data = player().getData(EohObservatoryUnlocks.PLAYER_DATA);
		// Aecora, page 1 button 1, is marked visited.
		data.visited[1][1] = true;
		data.syncToClient(player());
		open("canopy");
		assertTrue(select("AECORA").contains("\nJUMP READY - VISITED\n"));
		// A locked body's panel has a line starting "Use a " and names the outpost it needs.
		String panel = select("Use a ");
		assertTrue(panel.contains("\nUNCHARTED\n") && panel.contains("\nNO SIGNAL\n") && panel.contains("\nWilderness Outpost\n") && panel.contains("\nLOCKED  >\n"), panel);
		// Enter on a locked body is refused with the villager no sound.
		assertTrue(run("key enter").contains("[sound] minecraft:entity.villager.no"));
		run("key d", "wait 1500");
		panel = select("Home.");
		assertTrue(panel.contains("\nCURRENT POSITION\n") && panel.contains("\nRAINY DAY - ADVISORY\n") && panel.contains("\nHERE  >\n"), panel);
		// The current body answers with a click sound, but after 1600 ms the player has not moved
		// and the screen is still open.
		assertTrue(run("key enter").contains("[sound] minecraft:ui.button.click"));
		run("wait 1600");
		assertInstanceOf(EohObservatoryScreen.class, Minecraft.getInstance().screen);
		assertEquals("minecraft:overworld", player().level().dimension().location().toString());

		overworld.setThundering(true);
		// With thunder on, the time is advanced to at least 13000 in the day cycle for the stormy
		// night label.
		while (overworld.getDayTime() % 24000 < 13000)
			overworld.tickTime();
		assertEquals(7, EohObservatoryScreenOpenLink.weatherCode(player()));
		// Wilderness mode opens the astralis body.
		open("wilderness");
		assertTrue(select("ASTRALIS").contains("\nJUMP READY\n"));
		run("key d", "wait 1500");
		assertTrue(select("Home.").contains("\nSTORMY NIGHT  *  THUNDERSTORM  *  \n"));
		// Rain and thunder are switched off so that later tests do not inherit the weather.
		overworld.setRaining(false);
		overworld.setThundering(false);
	}

	@Test
	void jumpFromTheScreenClosesItAndLandsBesideTheMarker() throws Exception {
		home();
		run("travel minecraft:overworld 20.5 65 -7.5");
		open("canopy");
		select("AECORA");
		String panel = run("screen");
		Matcher jump = Pattern.compile("text \"JUMP  >\" at (\\d+),(\\d+)").matcher(panel);
		assertTrue(jump.find(), panel);
		// The click lands 8,5 past the JUMP label's text origin, and the portal trigger sound
		// shows that the jump started.
		assertTrue(run("click " + (Integer.parseInt(jump.group(1)) + 8) + " " + (Integer.parseInt(jump.group(2)) + 5)).contains("[sound] minecraft:block.portal.trigger"));
		run("wait 1600");
		assertNull(Minecraft.getInstance().screen);
		assertEquals("eoh:aecora", player().level().dimension().location().toString());
		// The player lands one block east of the start, beside the return outpost placed at the
		// start's block 20,65,-8.
		assertEquals(21.5, player().getX());
		assertEquals(-7.5, player().getZ());
		var level = player().level();
		assertEquals("eoh:observatory_return_outpost", BuiltInRegistries.BLOCK.getKey(level.getBlockState(new BlockPos(20, 65, -8)).getBlock()).toString());
		assertTrue(player().hasEffect(MobEffects.SLOW_FALLING));
		var data = player().getData(EohObservatoryUnlocks.PLAYER_DATA);
		// The return point is the exact start position, and Aecora is marked visited and anchored.
		assertTrue(data.hasReturnPoint && data.visited[1][1] && data.anchored[1][1] && data.returnX == 20.5 && data.returnZ == -7.5);
		assertEquals("eoh:aecora", data.tripDimension);
		assertTrue(Minecraft.getInstance().player.getData(EohObservatoryUnlocks.PLAYER_DATA).visited[1][1]);
	}

	@Test
	void boardScreenOpensFromTheMenuTypeAndEscapeClosesBothSides() throws Exception {
		home();
		// The board menu is opened by its menu type, not through a block.
		run("menu echoes_core:observatory_gui");
		var screen = assertInstanceOf(ObservatoryGUIScreen.class, Minecraft.getInstance().screen);
		assertEquals(-1, screen.getMenu().z); // the block in front of the player at 0.5 65 0.5
		String frame = run("screen");
		assertTrue(frame.contains("blit echoes_core:textures/screens/obs_gui_astralis_bg.png at -57,-79 size 592 x 406"), frame);
		// Counting atlas/imagebutton_ pieces gives the 11 buttons.
		assertEquals(11, frame.split("atlas/imagebutton_").length - 1, frame);
		assertTrue(frame.contains("imagebutton_icon_mount_axolwhale_cooldown2.png at 0,93 size 16 x 16\n"), frame); // the hovered (lower) frame would add "from 0,h"
		// With the mouse at 5,100, the 16-pixel button at 0,93 is hovered and draws its lower
		// frame (from 0,16). The button at 0,57 is not hovered.
		String hovered = String.join("\n", Minecraft.getInstance().renderFrame(5, 100).log());
		assertTrue(hovered.contains("imagebutton_icon_mount_axolwhale_cooldown2.png at 0,93 size 16 x 16 from 0,16"), hovered);
		assertFalse(hovered.contains("cooldown1.png at 0,57 size 16 x 16 from"), hovered);
		run("/eoh observatory open canopy", "tick"); // the observatory waits for no other screen
		assertInstanceOf(ObservatoryGUIScreen.class, Minecraft.getInstance().screen);
		run("key escape");
		assertNull(Minecraft.getInstance().screen);
		// Escape closes the menu on both the server player and the client player.
		assertFalse(player().containerMenu instanceof ObservatoryGUIMenu);
		assertFalse(Minecraft.getInstance().player.containerMenu instanceof ObservatoryGUIMenu);
		run("tick");
		// The pending observatory screen opens on the tick after the board is gone.
		assertInstanceOf(EohObservatoryScreen.class, Minecraft.getInstance().screen);
		Minecraft.getInstance().setScreen(null);
	}
}
