package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

class JournalJobsTest extends GameTest {
	private static final String KEY = "echoes_core_journal_unlocked";
	private static final String NOTICE = "[chat] [Travelers Journal] You have added a new page to your book";
	private static final Pattern PAGE = Pattern.compile("blit echoes_core:textures/screens/journal/(\\w+)\\.png at 113,20");
	private static final String RIGHT_ARROW = "arrow_right.png at 321,104";
	private static final String LEFT_ARROW = "arrow_left.png at 73,104";

	/** No page stored on either side, no recent notice, no screen open, back in the overworld. */
	@BeforeEach
	void freshJournal() {
		run("travel minecraft:overworld");
		player().getPersistentData().putIntArray(KEY, new int[0]);
		player().getPersistentData().putLong("echoes_core_journal_toast", 0L);
		TravelersJournalLink.setUnlockedPages(new int[0]);
		Minecraft.getInstance().setScreen(null);
	}

	private static int[] stored() {
		return player().getPersistentData().getIntArray(KEY);
	}

	private static int notices(String out) {
		return out.split(Pattern.quote(NOTICE), -1).length - 1;
	}

	private static String page(String screen) {
		Matcher m = PAGE.matcher(screen);
		return m.find() ? m.group(1) : null;
	}

	/** Opens the journal from the console and turns every page, returning each page's texture. */
	private static List<String> pagesShown() {
		String screen = run("hold eoh:travelers_journal", "use", "screen");
		List<String> pages = new ArrayList<>();
		pages.add(page(screen));
		while (screen.contains(RIGHT_ARROW)) {
			screen = run("click 330 115", "screen");
			pages.add(page(screen));
		}
		run("key escape");
		return pages;
	}

	@Test
	void journalCommandsStoreSyncAndAnswer() {
		String out = run("/eoh journal unlock Dev 100");
		assertTrue(out.contains("[chat] Unlocked journal page 100 for Dev"), out);
		assertArrayEquals(new int[] {100}, stored());
		assertEquals(List.of("observatory_tower", "observatory_core", "aecora"), pagesShown());

		out = run("/eoh journal lock Dev 100");
		assertTrue(out.contains("[chat] Locked journal page 100 for Dev"), out);
		assertArrayEquals(new int[0], stored());
		assertEquals(List.of("observatory_tower", "observatory_core"), pagesShown());
	}

	@Test
	void harmlessMistakesAndArgumentErrors() {
		run("/eoh journal unlock Dev 100");
		// an id missing from the page list is stored and synced but never shown, and gives no notice
		String out = run("tick 10", "/eoh journal unlock Dev 999");
		assertTrue(out.contains("Unlocked journal page 999 for Dev"), out);
		assertEquals(0, notices(out), out);
		assertArrayEquals(new int[] {100, 999}, stored());
		assertEquals(List.of("observatory_tower", "observatory_core", "aecora"), pagesShown());
		// unlocking twice keeps one copy; locking a page not stored still answers and leaves the rest
		assertTrue(run("/eoh journal unlock Dev 100").contains("Unlocked journal page 100 for Dev"));
		assertTrue(run("/eoh journal lock Dev 555").contains("Locked journal page 555 for Dev"));
		// locking a default page leaves it shown
		run("/eoh journal lock Dev 1");
		assertEquals(List.of("observatory_tower", "observatory_core", "aecora"), pagesShown());

		assertTrue(run("/eoh journal unlock Nobody 100").contains("[chat/red] No player was found"));
		assertTrue(run("/eoh journal lock Dev abc").contains("[chat/red] Invalid integer 'abc'"));
		assertArrayEquals(new int[] {100, 999}, stored());
	}

	@Test
	void newPagePostsNoticeAndClientCue() {
		String out = run("/eoh journal unlock Dev 103");
		assertEquals(1, notices(out), out);
		assertTrue(out.contains("[item activation] minecraft:paper"), out);
		assertTrue(out.contains("[sound] minecraft:item.book.page_turn"), out);
	}

	@Test
	void noticeRulesDefaultsRepeatsAndTheTenTickWindow() {
		// several pages granted in one tick give one notice
		assertEquals(1, notices(run("/eoh journal unlock Dev 100", "/eoh journal unlock Dev 101")));
		// a page already stored and the default pages are never new
		assertEquals(0, notices(run("tick 10", "/eoh journal unlock Dev 100", "/eoh journal unlock Dev 1", "/eoh journal unlock Dev 2")));
		// 9 ticks after a notice a new page still gives none; from 10 ticks on it gives one
		assertEquals(1, notices(run("/eoh journal unlock Dev 102")));
		assertEquals(0, notices(run("tick 9", "/eoh journal unlock Dev 103")));
		assertEquals(1, notices(run("tick 10", "/eoh journal unlock Dev 104")));
		// a notice time stored above the current one does not hold the notice back
		player().getPersistentData().putLong("echoes_core_journal_toast", player().level().getGameTime() + 5);
		assertEquals(1, notices(run("/eoh journal unlock Dev 400")));
	}

	@Test
	void travelUnlocksPagesAndRelogResyncs() {
		String out = run("travel eoh:aecora");
		assertEquals(1, notices(out), out);
		assertArrayEquals(new int[] {100, 101, 105}, stored());
		out = run("tick 10", "travel eoh:astralis");
		assertEquals(1, notices(out), out);
		assertArrayEquals(new int[] {100, 101, 105, 400, 401, 402, 403}, stored());
		// arriving again grants nothing new
		assertEquals(0, notices(run("tick 10", "travel eoh:aecora")));
		assertArrayEquals(new int[] {100, 101, 105, 400, 401, 402, 403}, stored());

		// a client that lost its copy gets the stored pages again on login
		TravelersJournalLink.setUnlockedPages(new int[0]);
		run("relog");
		assertArrayEquals(new int[] {100, 101, 105, 400, 401, 402, 403}, stored());
		assertEquals(List.of("observatory_tower", "observatory_core", "aecora", "axol_chief", "axol_tribe",
				"astralis", "dracopouik", "junkpig", "cyclops"), pagesShown());
	}

	@Test
	void readingTheJournal() {
		String screen = run("hold eoh:travelers_journal", "use", "screen");
		assertTrue(screen.contains("[screen] net.nordatec.echoescore.TravelersJournalLink$TravelersJournalScreen"), screen);
		assertFalse(Minecraft.getInstance().isPaused());
		assertEquals("observatory_tower", page(screen));
		assertFalse(screen.contains(LEFT_ARROW), screen);
		assertTrue(screen.contains(RIGHT_ARROW), screen);

		String out = run("click 330 115", "screen");
		assertTrue(out.contains("[sound] minecraft:item.book.page_turn"), out);
		assertEquals("observatory_core", page(out));
		assertTrue(out.contains(LEFT_ARROW), out);
		assertFalse(out.contains(RIGHT_ARROW), out);
		// on the last page the hidden right arrow does nothing; the left one turns back
		assertEquals("observatory_core", page(run("click 330 115", "screen")));
		assertEquals("observatory_tower", page(run("click 80 115", "screen")));
		run("key escape");
	}

	@Test
	void pagesFollowListOrderAndOnlyTheJournalOnTheClientOpensIt() {
		for (int id : new int[] {104, 103, 102, 105, 101, 100})
			run("/eoh journal unlock Dev " + id);
		assertEquals(List.of("observatory_tower", "observatory_core", "aecora", "axol_chief", "axol_tribe",
				"water_breathing", "triton_mermaid", "karkinos"), pagesShown());

		run("hold minecraft:paper", "use");
		assertNull(Minecraft.getInstance().screen);
		run("hold eoh:travelers_journal");
		NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player(), InteractionHand.MAIN_HAND));
		assertNull(Minecraft.getInstance().screen);
	}
}
