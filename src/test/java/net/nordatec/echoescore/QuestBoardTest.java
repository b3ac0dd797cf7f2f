/*
 * Drives the companion's quest board through the test host's text commands, with each case built
 * from the same steps. board() sets the Aecora reputation level and quest fields, and useBoard()
 * right-clicks the board block. The case then reads the printed frame, clicks at fixed GUI points,
 * or checks the player variables after a turn-in. board() must run before each scenario because it
 * closes any open screen, writes and syncs the variables and empties the inventory, so no state
 * carries over from the previous step.
 */
package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.nordatec.echoescore.client.gui.AecoraReputationGUIScreen;
import net.nordatec.echoescore.world.inventory.AecoraReputationGUIMenu;

/** The quest board, opened by a right-click on the companion's board block, then clicks. */
class QuestBoardTest extends GameTest {
	/** The board's cards on the 427x240 GUI: the left slot, the right slot, the middle and the wide card's right edge. */
	private static final String LEFT = "200 100", RIGHT = "300 100", MIDDLE = "246 100", WIDE_EDGE = "352 100";

	/** No screen, the level and quest state (synced to the client) and an empty inventory. */
	private static void board(double level, double selected, boolean in) {
		// Escape closes any board screen an earlier step left open, as the Escape check in the
		// first case shows, so the next useBoard opens a fresh screen.
		run("key escape");
		ServerPlayer p = player();
		vars().reputation_level_aecora = level;
		vars().reputation_quest_aecora_selected = selected;
		vars().reputation_quest_aecora_in = in;
		// The fields above are written on the server-side object, so this push is what brings the
		// client copy up to the same values before the board is opened.
		vars().syncPlayerVariables(p);
		// Empties every slot up to getContainerSize so pearls or claws held in an earlier step
		// cannot count toward a turn-in.
		for (int i = 0; i < p.getInventory().getContainerSize(); i++)
			p.getInventory().setItem(i, ItemStack.EMPTY);
	}

	/** A right-click on the companion's quest board; returns what the game printed. */
	private static String useBoard() {
		return run("useon eoh:aecora_quest_board");
	}

	@Test
	void boardShowsTheOpenCardsAndAClickStartsThatQuest() {
		// Level 0 with no quest running: the board should offer only the two opening cards.
		board(0, 0, false);
		useBoard();
		assertTrue(Minecraft.getInstance().screen instanceof AecoraReputationGUIScreen);
		assertTrue(player().containerMenu instanceof AecoraReputationGUIMenu);
		String frame = run("screen");
		// The two empty cards sit at x 152 and x 248, each 100 wide, so they cover x 152 to 251
		// and x 248 to 347.
		assertTrue(frame.contains("blit echoes_core:textures/screens/blank_card_empty.png at 152,53 size 100 x 160"), frame);
		assertTrue(frame.contains("blit echoes_core:textures/screens/blank_card_empty.png at 248,52 size 100 x 160"), frame);
		assertTrue(frame.contains("text \"Pearl Diver\"") && frame.contains("text \"Net Catch\""), frame);
		// No card at the third position, no wide card and no title of a later quest may appear at
		// level 0.
		assertFalse(frame.contains("at 150,53") || frame.contains("blank_card_wide") || frame.contains("Triton Purge") || frame.contains("Heart of"), frame);

		// x 352 lies past the right card's last column, 347, and the wide card is hidden, so this
		// click selects nothing and the board stays open.
		run("click " + WIDE_EDGE);
		assertEquals(0, vars().reputation_quest_aecora_selected);
		assertTrue(Minecraft.getInstance().screen instanceof AecoraReputationGUIScreen);

		// x 300 falls inside the right card (248 to 347), which holds quest 2; choosing it prints
		// the briefing, starts the quest and closes both the screen and the server menu.
		String out = run("click " + RIGHT);
		assertTrue(out.contains("catch 3 Hyangyo and a pufferfish"), out);
		assertEquals(2, vars().reputation_quest_aecora_selected);
		assertTrue(vars().reputation_quest_aecora_in);
		assertNull(Minecraft.getInstance().screen);
		assertFalse(player().containerMenu instanceof AecoraReputationGUIMenu);

		// Same state again, to check that Escape alone closes the screen and the server-side menu.
		board(0, 0, false);
		useBoard();
		run("key escape");
		assertNull(Minecraft.getInstance().screen);
		assertFalse(player().containerMenu instanceof AecoraReputationGUIMenu);
	}

	@Test
	void aShownCardTakesTheClickOverTheHiddenCardsItOverlaps() {
		// At level 1 the shown left card is quest 3, and it takes the click at 200,100 even where
		// hidden cards overlap that point.
		board(1, 0, false);
		useBoard();
		run("click " + LEFT);
		assertEquals(3, vars().reputation_quest_aecora_selected);
		board(2, 0, false);
		useBoard();
		// x 246 is left of the right card's start at 248, so at level 2 it hits the card shown
		// there, quest 5, and at level 3 quest 6.
		run("click " + MIDDLE);
		assertEquals(5, vars().reputation_quest_aecora_selected);
		board(3, 0, false);
		useBoard();
		run("click " + MIDDLE);
		assertEquals(6, vars().reputation_quest_aecora_selected);
	}

	@Test
	void turnInsAtTheBoard() {
		// At the board, quest 1 is turned in with pearls held in the main hand.
		board(0, 1, true);
		run("hold eoh:aecora_pearl 19");
		// 19 pearls fall short: the chief answers, the level stays 0 and the quest stays in
		// progress.
		assertTrue(useBoard().contains("[chat] §9Axol Chief§8 : §8§oYou need more pearls!"));
		assertEquals(0, vars().reputation_level_aecora);
		assertTrue(vars().reputation_quest_aecora_in);
		// A failed turn-in still opens the board screen.
		assertTrue(Minecraft.getInstance().screen instanceof AecoraReputationGUIScreen);
		player().getMainHandItem().setCount(25);
		String out = useBoard();
		assertTrue(out.contains("The reef rewards those who listen to it.") && out.contains("[xp] Dev +200"), out);
		assertEquals(1, vars().reputation_level_aecora);
		assertEquals(0, vars().reputation_quest_aecora_selected);
		assertFalse(vars().reputation_quest_aecora_in);
		// 25 held and 5 left means this turn-in took 20 pearls.
		assertEquals(5, player().getMainHandItem().getCount());

		board(0, 2, true);
		// Quest 2 is judged by the persistent fishing counter, set here to 12, so it completes
		// with an empty inventory.
		player().getPersistentData().putInt("eoh_quest_fishing_number", 12);
		out = useBoard();
		assertTrue(out.contains("Good catch. The village won't go hungry tonight.") && out.contains("[xp] Dev +200"), out);
		assertEquals(1, vars().reputation_level_aecora);

		// Both triton counters start at 5, so 19 kills give a difference of 19 and fail, and the
		// 20th kill completes the quest.
		board(1, 3, true);
		player().getPersistentData().putInt("eoh_quest_triton_kills", 5);
		vars().quest_triton_kill = 5;
		run("kill eoh:triton 19");
		// An unfinished quest at the board prints no line from the chief at all.
		assertFalse(useBoard().contains("Axol Chief"));
		run("kill eoh:triton");
		assertTrue(useBoard().contains("Thanks. Our waters are safer now."));
		assertEquals(2, vars().reputation_level_aecora);

		board(1, 4, true);
		assertFalse(useBoard().contains("Axol Chief"));
		assertTrue(vars().reputation_quest_aecora_in);
		// Quest 4 completes once the player holds the story/shiny_gear advancement.
		run("advancement minecraft:story/shiny_gear");
		out = useBoard();
		assertTrue(out.contains("So the giant truly rested out there.") && out.contains("[xp] Dev +200"), out);
		assertEquals(2, vars().reputation_level_aecora);
		assertFalse(vars().reputation_quest_aecora_in);

		board(2, 5, true);
		assertFalse(useBoard().contains("Axol Chief"));
		// Quest 5 completes on the quest_axol_deliver flag alone.
		vars().quest_axol_deliver = true;
		assertTrue(useBoard().contains("The message has reached him."));
		assertEquals(3, vars().reputation_level_aecora);

		board(3, 6, true);
		// Without the claw, quest 6 only prints the hint and stays in progress.
		assertTrue(useBoard().contains("The Mermaid Temple hold the Karkinos."));
		assertTrue(vars().reputation_quest_aecora_in);
		run("hold eoh:karkinos_claw");
		out = useBoard();
		assertTrue(out.contains("The Heart of Karkinos... You've done more than you know.") && out.contains("[xp] Dev +200"), out);
		assertEquals(4, vars().reputation_level_aecora);
		assertFalse(vars().reputation_quest_aecora_in);
		// The reward adds one note block, and the claw is not taken: the one held is still there.
		assertEquals(1, player().getInventory().countItem(new ItemStack(Blocks.NOTE_BLOCK).getItem()));
		assertEquals(1, player().getInventory().countItem(BuiltInRegistries.ITEM.get(ResourceLocation.parse("eoh:karkinos_claw"))));
	}
}
