/*
 * Exercises the observatory's data side in a running game: config round trips and value parsing,
 * planet-code arithmetic, the /eoh observatory commands, and unlocking through outpost blocks and
 * advancements. It also covers saving, syncing and death copying of the per-player attachment, and
 * the page rules of isEffectivelyUnlocked. Most checks read both the server attachment through
 * data() and the client player's copy through clientData(), so a passing check also shows that the
 * change reached the client. Tests set the flags they rely on before acting.
 */
package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class ObservatoryDataJobsTest extends GameTest {
	/**
	 * Server-side attachment of the current player.
	 */
	private static EohObservatoryUnlocks.PlayerData data() {
		return player().getData(EohObservatoryUnlocks.PLAYER_DATA);
	}

	/**
	 * The client player's copy; a change here after a server action shows a sync took place.
	 */
	private static EohObservatoryUnlocks.PlayerData clientData() {
		return Minecraft.getInstance().player.getData(EohObservatoryUnlocks.PLAYER_DATA);
	}

	/**
	 * Grants an advancement by running the advancement command;
	 * advancementsUnlockAtTheNextRefreshOnly shows this alone does not change observatory unlocks.
	 */
	private static void award(String id) {
		run("advancement " + id);
	}

	@Test
	void configFileIsWrittenAndEditedValuesAreReadBack() throws Exception {
		// Getters take a page number equal to the galaxy number plus 2, so modpack_galaxy_3 is
		// page 5 and planet_32 is page 5 button 2. Planet counts 7 and -2 lie outside the written
		// range 0 ~ 3 and are expected back as 3 and 0.
		String toml = configure("modpack_galaxy_3.galaxy_name=\"Outer Reach\"", "modpack_galaxy_3.color=\"#47C9D0\"", "modpack_galaxy_3.planet_count=7",
				"modpack_galaxy_4.planet_count=-2", "modpack_galaxy_3.planet_32.display_name=\"Astralis\"", "modpack_galaxy_3.planet_32.dimension=\"eoh:astralis\"",
				"modpack_galaxy_3.planet_32.description=\"Cold world\"", "modpack_galaxy_3.planet_32.color=\"A1B2C3\"",
				"modpack_galaxy_3.planet_32.platform_block=\"minecraft:obsidian\"", "modpack_galaxy_3.planet_32.lock=true",
				"modpack_galaxy_3.planet_32.unlock_item=\"minecraft:ender_eye\"", "modpack_galaxy_3.planet_32.unlock_advancement=\"minecraft:story/enter_the_end\"",
				"modpack_galaxy_3.planet_33.color=\"GGGGGG\"");
		// An example section is written beside the real ones and marked as not used by the game.
		assertTrue(toml.contains("[example_aecora]") && toml.contains("unlock_advancement = \"minecraft:story/enter_the_nether\""), toml);
		assertTrue(toml.contains("#Example (not used by the game) :") && toml.contains("#Range: 0 ~ 3"), toml);
		// sections keep their order and the corrected counts are written back
		assertTrue(toml.indexOf("[modpack_galaxy_1]") < toml.indexOf("[modpack_galaxy_1.planet_11]") && toml.indexOf("planet_11]") < toml.indexOf("planet_43]"));
		// The corrected count 3 must come after galaxy 3's edited name, which shows it was written
		// into that galaxy's section.
		assertTrue(toml.indexOf("galaxy_name = \"Outer Reach\"") < toml.indexOf("planet_count = 3"), toml);
		assertEquals("Outer Reach", EohObservatoryConfig.getGalaxyName(5));
		assertEquals(0x47C9D0, EohObservatoryConfig.getGalaxyColor(5));
		assertEquals(3, EohObservatoryConfig.getButtonCount(5));
		assertEquals(0, EohObservatoryConfig.getButtonCount(6));
		assertEquals("Astralis", EohObservatoryConfig.getDisplayName(5, 2));
		assertEquals("eoh:astralis", EohObservatoryConfig.getDimension(5, 2));
		assertEquals("Cold world", EohObservatoryConfig.getDescription(5, 2));
		// A color without a leading # is accepted. Planet 33's non-hex value and planet 31's unset
		// value both read as -1.
		assertEquals(0xA1B2C3, EohObservatoryConfig.getPlanetColor(5, 2));
		assertEquals(-1, EohObservatoryConfig.getPlanetColor(5, 3));
		assertEquals(-1, EohObservatoryConfig.getPlanetColor(5, 1));
		assertEquals("minecraft:obsidian", EohObservatoryConfig.getPlatformBlock(5, 2));
		assertTrue(EohObservatoryConfig.isLockedByDefault(5, 2));
		assertFalse(EohObservatoryConfig.isLockedByDefault(5, 1));
		assertEquals("minecraft:ender_eye", EohObservatoryConfig.getUnlockItem(5, 2));
		assertEquals("minecraft:story/enter_the_end", EohObservatoryConfig.getUnlockAdvancement(5, 2));
		// An unset advancement reads as an empty string, not null.
		assertEquals("", EohObservatoryConfig.getUnlockAdvancement(3, 1));
	}

	@Test
	void colorsAndPlanetCodesFollowTheirRules() {
		// Surrounding spaces and a leading # are ignored, and lower-case hex digits are accepted.
		// A 3-digit form, non-hex digits and null all give -1.
		assertEquals(0x47C9D0, EohObservatoryConfig.parseColor(" #47C9D0 "));
		assertEquals(0x47C9D0, EohObservatoryConfig.parseColor("47c9d0"));
		for (String bad : new String[] {"#FFF", "GGGGGG", null})
			assertEquals(-1, EohObservatoryConfig.parseColor(bad), bad);
		// A code is the galaxy digit followed by the planet digit, with page = galaxy + 2. Page 6
		// button 2 gives 42, and code 31 gives page 5 button 1.
		assertEquals(42, EohObservatoryConfig.codeOf(6, 2));
		// 10 has planet 0, 14 has planet 4, 50 has galaxy 5 and 9 has one digit; only 11-13,
		// 21-23, 31-33 and 41-43 are valid.
		for (int code : new int[] {10, 14, 50, 9})
			assertFalse(EohObservatoryConfig.isValidCode(code), "" + code);
		assertTrue(EohObservatoryConfig.isValidCode(43));
		assertEquals(5, EohObservatoryConfig.pageOfCode(31));
		assertEquals(1, EohObservatoryConfig.buttonOfCode(31));
	}

	@Test
	void observatoryCommandsUnlockLockSetCivilizationsAndRefuseBadInput() {
		// Both flags are cleared first, so the add and civ commands have something to change.
		data().unlocked[5][2] = false;
		data().civMet[2] = false;
		assertTrue(run("/eoh observatory add Dev 32").contains("[chat] Unlocked planet 32 (galaxy 3, planet 2) for Dev"));
		assertTrue(data().unlocked[5][2]);
		// The client flag changing shows that the command syncs.
		assertTrue(clientData().unlocked[5][2]);
		assertTrue(run("/eoh observatory remove Dev 32").contains("[chat] Locked planet 32 (galaxy 3, planet 2) for Dev"));
		assertFalse(data().unlocked[5][2]);
		assertFalse(clientData().unlocked[5][2]);
		// 15 passes the argument's range but is not a planet code, so the command body refuses it.
		// 50 is refused earlier by the integer argument's maximum of 43, with the parser's own
		// message.
		assertTrue(run("/eoh observatory add Dev 15").contains("[chat/red] Invalid planet code 15. Valid codes : 11-13, 21-23, 31-33, 41-43."));
		assertTrue(run("/eoh observatory add Dev 50").contains("[chat/red] Integer must not be more than 43, found 50"));
		assertTrue(run("/eoh observatory civ Dev 2 true").contains("[chat] Civilization 2 set to met for Dev"));
		assertTrue(data().civMet[2] && clientData().civMet[2]);
		// open needs a player source; from the console it answers with a red console line.
		assertTrue(run("console /eoh observatory open canopy").contains("[console/red] A player is required to run this command here"));
	}

	@Test
	void openCommandRefreshesUnlocksStoresWildernessAndOpensTheScreen() throws Exception {
		// configure() with no edits comes first. The Nether body, page 2 button 2, is then cleared
		// on both sides so that only the refresh during open can set it.
		configure();
		award("minecraft:story/enter_the_nether");
		data().unlocked[2][2] = false;
		clientData().unlocked[2][2] = false;
		// Opening refreshes unlocks from advancements, syncs them, and stores the wilderness mode
		// in the data.
		run("/eoh observatory open wilderness");
		assertTrue(data().unlocked[2][2] && clientData().unlocked[2][2]);
		assertTrue(data().wilderness && clientData().wilderness);
		// The screen appears only after a tick, not during the command itself.
		run("tick");
		assertInstanceOf(EohObservatoryScreen.class, Minecraft.getInstance().screen);
		Minecraft.getInstance().setScreen(null);
		// Opening in canopy mode clears the wilderness flag on both sides again.
		run("/eoh observatory open canopy", "tick");
		assertFalse(data().wilderness || clientData().wilderness);
		Minecraft.getInstance().setScreen(null);
	}

	@Test
	void observatoryBlockUnlocksWithTheConfiguredItem() throws Exception {
		configure("modpack_galaxy_3.planet_32.lock=true", "modpack_galaxy_3.planet_32.unlock_item=\"minecraft:ender_eye\"");
		data().unlocked[5][2] = false;
		// Two eyes are held so that the one consumed leaves a stack of 1 to check.
		String out = run("hold minecraft:ender_eye 2", "useon eoh:observatory_canopy_outpost");
		assertTrue(out.contains("[sound] minecraft:block.beacon.activate"), out);
		assertTrue(out.contains("[particles] minecraft:end_rod x20"), out);
		assertTrue(out.contains("[action bar] Observatory page unlocked!"), out);
		assertTrue(data().unlocked[5][2] && clientData().unlocked[5][2]);
		// Exactly one item is used for the unlock.
		assertEquals(1, player().getMainHandItem().getCount());
		// already unlocked: the item is kept
		assertFalse(run("useon eoh:observatory_canopy_outpost").contains("[action bar]"));
		assertEquals(1, player().getMainHandItem().getCount());
	}

	@Test
	void observatoryBlockRefusesMissingAdvancementsOtherItemsAndOtherBlocks() throws Exception {
		// Planet 31 needs both a compass and an advancement the player lacks. Planet 32 has an
		// unlock item but no lock.
		configure("modpack_galaxy_3.planet_31.lock=true", "modpack_galaxy_3.planet_31.unlock_item=\"minecraft:compass\"",
				"modpack_galaxy_3.planet_31.unlock_advancement=\"eoh:friends_of_the_axols\"", "modpack_galaxy_3.planet_32.unlock_item=\"minecraft:ender_eye\"");
		data().unlocked[5][1] = false;
		data().unlocked[5][2] = false;
		assertTrue(run("hold minecraft:compass 2", "useon eoh:observatory_wilderness_outpost").contains("[action bar] You need the required advancement to unlock this page."));
		assertFalse(data().unlocked[5][1]);
		assertEquals(2, player().getMainHandItem().getCount());
		// An item that unlocks nothing gives no output at all and keeps the stack.
		assertEquals("", run("hold minecraft:paper 2", "useon eoh:observatory_canopy_outpost").strip());
		assertEquals(2, player().getMainHandItem().getCount());
		// The unlock item does nothing on a block that is not an outpost.
		assertEquals("", run("hold minecraft:ender_eye 2", "useon minecraft:stone").strip());
		assertFalse(data().unlocked[5][2]);
		assertEquals(2, player().getMainHandItem().getCount());
	}

	@Test
	void advancementsUnlockAtTheNextRefreshOnly() throws Exception {
		// Planet 43 (page 6 button 3) needs only an advancement. Planet 42 needs the same
		// advancement plus a compass.
		configure("modpack_galaxy_4.planet_43.lock=true", "modpack_galaxy_4.planet_43.unlock_advancement=\"minecraft:story/shiny_gear\"",
				"modpack_galaxy_4.planet_42.unlock_item=\"minecraft:compass\"", "modpack_galaxy_4.planet_42.unlock_advancement=\"minecraft:story/shiny_gear\"");
		// Page 2 button 3 is the End body, which enter_the_end unlocks.
		data().unlocked[2][3] = false;
		data().unlocked[6][3] = false;
		data().unlocked[6][2] = false;
		award("minecraft:story/enter_the_end");
		award("minecraft:story/shiny_gear");
		// Awarding an advancement alone changes no flag.
		assertFalse(data().unlocked[2][3]);
		// With an empty hand, using the outpost runs a refresh instead of an item unlock.
		player().getInventory().setItem(player().getInventory().selected, ItemStack.EMPTY);
		run("useon eoh:observatory_canopy_outpost");
		assertTrue(data().unlocked[2][3] && clientData().unlocked[2][3]);
		assertTrue(data().unlocked[6][3] && clientData().unlocked[6][3]);
		// a planet with an unlock item waits for the item
		assertFalse(data().unlocked[6][2]);
		// nothing changed: nothing is sent, so the client copy keeps its own value
		clientData().unlocked[6][2] = true;
		EohObservatoryVanillaUnlock.refresh(player());
		assertTrue(clientData().unlocked[6][2]);
		// An unparsable id and an unknown advancement both give false instead of throwing.
		assertFalse(EohObservatoryVanillaUnlock.hasAdvancement(player(), "not an id"));
		assertFalse(EohObservatoryVanillaUnlock.hasAdvancement(player(), "minecraft:story/unknown"));
	}

	@Test
	void playerDataIsSavedSyncedAndCopiedOnDeath() {
		// The player starts in the overworld, so the first death below happens outside the trip
		// dimension eoh:aecora.
		run("travel minecraft:overworld 0 64 0");
		EohObservatoryUnlocks.PlayerData d = data();
		d.unlocked[4][1] = true;
		d.visited[3][2] = true;
		d.anchored[3][2] = true;
		d.anchorDimension[3][2] = "eoh:aecora";
		d.lastX[3][2] = 12.5;
		d.returnX = 7.5;
		d.returnDimension = "minecraft:overworld";
		d.returnBlockId = "eoh:observatory_canopy_outpost";
		d.hasReturnPoint = true;
		d.civMet[4] = true;
		d.tripDimension = "eoh:aecora";
		run("relog");
		// The attachment is fetched again after relog, and the checks use the new reference.
		d = data();
		assertTrue(d.unlocked[4][1] && d.visited[3][2] && d.anchored[3][2] && d.hasReturnPoint && d.civMet[4]);
		assertEquals("eoh:aecora", d.anchorDimension[3][2]);
		assertEquals(12.5, d.lastX[3][2]);
		assertEquals("eoh:observatory_canopy_outpost", d.returnBlockId);
		// The client copy receives the synced fields, including the return position.
		EohObservatoryUnlocks.PlayerData c = clientData();
		assertTrue(c.unlocked[4][1] && c.visited[3][2] && c.hasReturnPoint && c.civMet[4]);
		assertEquals(7.5, c.returnX);
		assertEquals("minecraft:overworld", c.returnDimension);

		// a death outside the trip's dimension copies the data without the flag
		d.wilderness = true;
		// Unlocks, visits, anchors and the trip dimension survive the clone, while wilderness
		// comes back false.
		run("die");
		assertFalse(player().getPersistentData().getBoolean("eoh_obs_death_return"));
		d = data();
		assertTrue(d.unlocked[4][1] && d.visited[3][2] && d.anchored[3][2] && d.civMet[4]);
		assertEquals("eoh:aecora", d.anchorDimension[3][2]);
		assertEquals("eoh:aecora", d.tripDimension);
		assertFalse(d.wilderness);
		// a death inside it sets the flag (read before the respawn consumes it)
		boolean[] flagged = new boolean[1];
		// The result goes into an array because a lambda can only capture effectively final
		// locals.
		Consumer<PlayerEvent.Clone> spy = e -> flagged[0] = e.getEntity().getPersistentData().getBoolean("eoh_obs_death_return");
		// LOWEST priority runs the spy after Clone listeners of higher priority.
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, spy);
		try {
			run("travel eoh:aecora 0 80 0", "die");
		} finally {
			// Unregistering in finally keeps the spy from outliving this test if the run throws.
			NeoForge.EVENT_BUS.unregister(spy);
		}
		assertTrue(flagged[0]);
	}

	@Test
	void effectiveUnlocksFollowThePageRules() throws Exception {
		// Planet 12 is page 3 button 2.
		configure("modpack_galaxy_1.planet_12.lock=true");
		// A fresh PlayerData is used so that no saved flag from the player affects the results.
		EohObservatoryUnlocks.PlayerData d = new EohObservatoryUnlocks.PlayerData();
		// On page 1, button 1 is always open and button 2 opens with wilderness. Button 3 stays
		// shut even with its unlocked flag set.
		assertTrue(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 1, 1));
		assertFalse(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 1, 2));
		d.wilderness = true;
		assertTrue(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 1, 2));
		d.unlocked[1][3] = true;
		assertFalse(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 1, 3));
		// On page 2, button 1 is open and button 2 needs its flag.
		assertTrue(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 2, 1));
		assertFalse(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 2, 2));
		d.unlocked[2][2] = true;
		assertTrue(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 2, 2));
		// On config page 3, unlocked button 1 is open by default, while the locked button 2 needs
		// its flag.
		assertTrue(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 3, 1));
		assertFalse(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 3, 2));
		d.unlocked[3][2] = true;
		assertTrue(EohObservatoryUnlocks.isEffectivelyUnlocked(d, 3, 2));
	}
}
