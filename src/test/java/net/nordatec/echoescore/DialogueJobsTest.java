/*
 * Integration tests that drive one booted game through console lines and then check the server and
 * client copies of the player variables. They cover saving and syncing those variables across
 * death, dimension change and relog. They also cover opening and closing dialogue for each
 * creature, the HUD layout, the escape key, and the tick watchdog that closes stray or stale
 * dialogues. All tests share one game and one player, so each one first moves to its own x
 * position and clears the dialogue flags.
 */
package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.nordatec.echoescore.init.EchoesCoreModKeyMappings;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

class DialogueJobsTest extends GameTest {
	/**
	 * Server-chosen axol text must be one of these; the tests match whole lines exactly, including
	 * a trailing space.
	 */
	private static final List<String> AXOL_LINES = List.of("Do sky people like you have reefs too?", "Not many people like you come here.", "The water is cold today!",
			"My family has lived in this village ", "My favorite spot is behind a big coral rock.", "Do you like crab ? Dev");
	private static final List<String> SHAMAN_LINES = List.of("The deep water remembers everything.", "Aecora breathes. Most forget that.", "Sky blood, deep water.");

	/** Moves the player to a place of its own (no creature near) with no dialogue open. */
	private static void freshSpot(int x) {
		// Each test picks a distinct x so creatures met in an earlier test are not nearby.
		run("travel minecraft:overworld " + x + " 64 0");
		EchoesCoreModVariables.PlayerVariables v = vars();
		v.dialogue_in = false;
		v.reput_in = false;
		v.dialogue_wait = false;
		// Syncing here makes the client copy match the cleared flags before the test starts.
		v.syncPlayerVariables(player());
	}

	/**
	 * getOrStartProgress also creates a progress entry when none exists yet.
	 */
	private static boolean done(String advancement) {
		var holder = player().server.getAdvancements().get(ResourceLocation.parse(advancement));
		return player().getAdvancements().getOrStartProgress(holder).isDone();
	}

	/**
	 * Comparing serialized tags checks every variable at once rather than field by field.
	 */
	private static CompoundTag tag(EchoesCoreModVariables.PlayerVariables v) {
		return v.serializeNBT(player().registryAccess());
	}

	@Test
	void playerVariablesAreSavedSyncedAndKeptOnDeath() {
		freshSpot(-2000);
		EchoesCoreModVariables.PlayerVariables v = vars();
		v.dialogue_locutor = 3;
		v.reput_locutor = 2;
		v.Cooldown_mount = 5;
		v.dialoguetxt = "first";
		v.dialoguetextsecond = "second";
		v.reputation_level_aecora = 4;
		v.reputation_quest_aecora_selected = 6;
		v.reputation_quest_aecora_in = true;
		v.quest_fishing_number = 7;
		v.quest_triton_kills = 8;
		v.quest_karkinos_kill = true;
		v.quest_axol_deliver = true;
		v.quest_fishing_nb = 9;
		v.quest_triton_kill = 10;
		v.dialogue_in = true;
		v.reput_in = true;
		v.dialogue_wait = true;
		// Copied because v is edited later; the snapshot is what the death must keep.
		CompoundTag set = tag(v).copy();
		// not synced: the respawn sends it
		run("die");
		assertEquals(set, tag(vars()));
		assertEquals(set, tag(clientVars()));

		// Changed on the server only; the dimension change is what brings the client up to 11.
		vars().quest_fishing_nb = 11;
		run("travel minecraft:the_nether 0 70 0");
		assertEquals(11, clientVars().quest_fishing_nb);
		assertEquals(tag(vars()), tag(clientVars()));

		run("relog");
		// the login resets the dialogue flags; every other value comes back from the save
		set.putBoolean("dialogue_in", false);
		set.putBoolean("reput_in", false);
		set.putBoolean("dialogue_wait", false);
		set.putDouble("dialogue_locutor", 0);
		set.putDouble("quest_fishing_nb", 11);
		assertEquals(set, tag(vars()));
		assertEquals(set, tag(clientVars()));

		// Cleared because the same player is reused by the other tests in this class.
		vars().reputation_quest_aecora_in = false;
		vars().reputation_quest_aecora_selected = 0;
		vars().reputation_level_aecora = 0;
	}

	@Test
	void talkingToAnAxolOpensThenClosesTheDialogue() {
		freshSpot(0);
		run("interact eoh:axol");
		EchoesCoreModVariables.PlayerVariables v = vars();
		assertTrue(v.dialogue_in);
		assertEquals(1, v.dialogue_locutor);
		assertTrue(AXOL_LINES.contains(v.dialoguetxt), v.dialoguetxt);
		assertTrue(done("eoh:first_contact_axol"));
		assertTrue(v.dialogue_wait);
		assertEquals(tag(v), tag(clientVars()));

		String txt = v.dialoguetxt;
		// Nineteen ticks after opening, dialogue_wait is still true, so a second interaction
		// neither closes the dialogue nor changes the text. On the twentieth tick the wait clears.
		run("tick 19", "interact eoh:axol");
		assertTrue(vars().dialogue_in);
		assertTrue(vars().dialogue_wait);
		assertEquals(txt, vars().dialoguetxt);

		run("tick");
		assertFalse(vars().dialogue_wait);
		// With the wait over, the same interaction now closes the dialogue on both sides.
		run("interact eoh:axol");
		assertFalse(vars().dialogue_in);
		assertFalse(vars().reput_in);
		assertFalse(clientVars().dialogue_in);
	}

	@Test
	void eachCreatureSetsItsOwnDialogue() {
		freshSpot(1000);
		// A tamed dracopouik does not open a dialogue.
		run("interact eoh:dracopouik tame");
		assertFalse(vars().dialogue_in);
		run("interact eoh:dracopouik");
		assertTrue(vars().dialogue_in);
		assertEquals(2, vars().dialogue_locutor);
		assertTrue(done("eoh:first_contact_dracopouik"));

		freshSpot(1100);
		// Sets up quest 6 in progress with the shaman not yet spoken to and page 104 locked. The
		// first talk gives 64 charges, unlocks page 104 and sets the flag; later talks give
		// nothing more.
		vars().reputation_quest_aecora_selected = 6;
		vars().reputation_quest_aecora_in = true;
		player().getPersistentData().remove("eoh_quest6_shaman_talked");
		TravelersJournalLink.lockPage(player(), 104);
		var charge = BuiltInRegistries.ITEM.get(ResourceLocation.parse("eoh:oceanid_charge"));
		int charges = player().getInventory().countItem(charge);
		run("tick 20", "interact eoh:axol_shaman");
		assertTrue(vars().dialogue_in);
		assertEquals(3, vars().dialogue_locutor);
		assertTrue(SHAMAN_LINES.contains(vars().dialoguetxt), vars().dialoguetxt);
		assertTrue(player().getPersistentData().getBoolean("eoh_quest6_shaman_talked"));
		assertEquals(charges + 64, player().getInventory().countItem(charge));
		assertTrue(java.util.Arrays.stream(TravelersJournalLink.getUnlockedPages(player())).anyMatch(id -> id == 104));
		run("tick 20", "interact eoh:axol_shaman", "tick 20", "interact eoh:axol_shaman");
		assertTrue(vars().dialogue_in);
		assertEquals(charges + 64, player().getInventory().countItem(charge));
		vars().reputation_quest_aecora_in = false;

		freshSpot(1200);
		// The chief opens the reputation side (reput_in, reput_locutor 2) and leaves
		// dialogue_locutor at the 3 set here.
		vars().dialogue_locutor = 3;
		run("interact eoh:dracochief");
		assertTrue(vars().reput_in);
		assertEquals(2, vars().reput_locutor);
		assertFalse(vars().dialogue_in);
		assertEquals(3, vars().dialogue_locutor);

		freshSpot(1300);
		vars().dialoguetxt = "old";
		// A pig opens nothing, but dialoguetxt is still replaced by a line from the shaman pool.
		run("tick 20", "interact minecraft:pig");
		assertFalse(vars().dialogue_in);
		assertFalse(vars().reput_in);
		assertTrue(SHAMAN_LINES.contains(vars().dialoguetxt), vars().dialoguetxt);
	}

	@Test
	void theHudShowsTheDialogueBoxOnlyDuringADialogue() {
		freshSpot(3000);
		assertFalse(run("screen").contains("blit"));
		// w is half the scaled width and h the full scaled height. Every expected position is an
		// offset from these, for example the box at w-144, h-109.
		int w = Minecraft.getInstance().getWindow().getGuiScaledWidth() / 2, h = Minecraft.getInstance().getWindow().getGuiScaledHeight();
		run("tick 20", "interact eoh:dracopouik");
		String hud = run("screen");
		assertTrue(hud.contains("blackscreen.png at " + (w - 815) + "," + (h - 28) + " size 1600 x 600"), hud);
		assertTrue(hud.contains("blackscreen.png at " + (w - 768) + ",-575 size 1600 x 600"), hud);
		assertTrue(hud.contains("dialogue_dracopouik.png at " + (w + 23) + "," + (h - 246) + " size 139 x 177"), hud);
		assertTrue(hud.contains("dialoguebox2.png at " + (w - 144) + "," + (h - 109) + " size 300 x 63"), hud);
		assertTrue(hud.contains("text \"" + vars().dialoguetxt + "\" at " + (w - 126) + "," + (h - 91) + " color #FF513F2B"), hud);
		assertTrue(hud.contains("text \"" + vars().dialoguetextsecond + "\" at " + (w - 127) + "," + (h - 74) + " color #FF4F3D2A"), hud);

		String[] portraits = {"axolant_cyan.png at " + (w + 10) + "," + (h - 224), "dialogue_dracopouik.png", "axol_shaman.png at " + (w + 11) + "," + (h - 238),
				"axolantl_chief_dialogue.png at " + (w - 10) + "," + (h - 239)};
		// For locutor n, only portraits[n-1] may appear. The dracopouik entry is matched by file
		// name alone.
		for (int locutor = 1; locutor <= 4; locutor++) {
			vars().dialogue_locutor = locutor;
			vars().syncPlayerVariables(player());
			hud = run("screen");
			for (int i = 0; i < 4; i++)
				assertEquals(i == locutor - 1, hud.contains(portraits[i]), hud);
		}
		run("key escape");
		assertFalse(run("screen").contains("blit"));
	}

	@Test
	void escapeClosesTheDialogueOncePerPress() {
		assertTrue(KeyMapping.ALL.containsKey("key.echoes_core.keybind_dialogue_off"));
		freshSpot(4000);
		run("tick 20", "interact eoh:axol_shaman");
		// Escape clears only dialogue_in; the reputation flag set here survives.
		vars().reput_in = true;
		run("key escape");
		assertFalse(vars().dialogue_in);
		assertFalse(clientVars().dialogue_in);
		assertTrue(vars().reput_in);

		// a key held down repeats setDown(true): only the first one sends
		EchoesCoreModKeyMappings.KEYBIND_DIALOGUE_OFF.setDown(true);
		vars().dialogue_in = true;
		EchoesCoreModKeyMappings.KEYBIND_DIALOGUE_OFF.setDown(true);
		assertTrue(vars().dialogue_in);
		EchoesCoreModKeyMappings.KEYBIND_DIALOGUE_OFF.setDown(false);
		assertTrue(vars().dialogue_in);
		freshSpot(4000);
		// Escape with no dialogue open must not log an error.
		assertFalse(run("key escape").contains("[error]"));
	}

	@Test
	void theWatchdogMirrorsTheLevelAndReleasesAStrayDialogue() {
		freshSpot(5000);
		// One tick is enough for the watchdog to copy the reputation level into persistent data.
		vars().reputation_level_aecora = 5;
		run("tick");
		assertEquals(5, player().getPersistentData().getDouble("eoh_aecora_quest_level"));
		vars().reputation_level_aecora = 0;

		run("tick 20", "interact eoh:axol_shaman");
		assertTrue(vars().dialogue_in);
		// Having moved 100 blocks from the shaman, the dialogue survives the first tick and closes
		// on the second, along with the wait flag and the client copy.
		run("travel minecraft:overworld 5100 64 0", "tick");
		assertTrue(vars().dialogue_in);
		run("tick");
		assertFalse(vars().dialogue_in);
		assertFalse(vars().dialogue_wait);
		assertFalse(clientVars().dialogue_in);

		run("travel minecraft:overworld 5000 64 0", "tick 20", "interact eoh:axol_shaman", "tick");
		// The open time is stored on the tick after the interaction. With that time T, the
		// dialogue is still open at T+600 and closes at T+601, and the stored time is reset to 0.
		long opened = player().getPersistentData().getLong("eoh_dialogue_opened_tick");
		assertEquals(player().level().getGameTime(), opened);
		run("tick 600");
		assertTrue(vars().dialogue_in);
		run("tick");
		assertFalse(vars().dialogue_in);
		assertEquals(0, player().getPersistentData().getLong("eoh_dialogue_opened_tick"));
	}

	@Test
	void relogClosesAnOpenDialogue() {
		freshSpot(6000);
		// Two ticks let the watchdog store the open time, so the relog has a nonzero value to
		// clear.
		run("tick 20", "interact eoh:dracopouik", "tick 2");
		vars().reput_in = true;
		assertTrue(player().getPersistentData().getLong("eoh_dialogue_opened_tick") > 0);
		run("relog");
		EchoesCoreModVariables.PlayerVariables v = vars();
		assertFalse(v.dialogue_in);
		assertFalse(v.reput_in);
		assertFalse(v.dialogue_wait);
		assertEquals(0, v.dialogue_locutor);
		assertEquals(0, player().getPersistentData().getLong("eoh_dialogue_opened_tick"));
		assertEquals(tag(v), tag(clientVars()));
	}
}
