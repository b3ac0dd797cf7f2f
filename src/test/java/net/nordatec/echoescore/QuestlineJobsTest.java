/*
 * Plays the Aecora questline at the axol chief one quest after another through the test host's
 * commands. It then checks the systems around that questline: the pickup and crafting trackers
 * kept in persistent data, the compasses of quests six and seven, and the /eoh quest set and /eoh
 * debug commands. Each case starts with reset(), which travels, sets the level, clears the quest
 * and dialogue flags, syncs and empties the inventory. A completion leaves a dialogue open, so
 * nextQuest() waits and clicks twice to reach the following quest. assertCompleted() bundles what
 * a finished quest must show.
 */
package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

/** The Aecora questline at the chief, its trackers and the quest commands, from the console. */
class QuestlineJobsTest extends GameTest {
	private static Item item(String id) {
		return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
	}

	private static int count(String id) {
		return player().getInventory().countItem(item(id));
	}

	/** The player in the given dimension at level, no quest, dialogue closed, empty inventory. */
	private static void reset(String dimension, double level) {
		// Place and dimension matter for quests six and seven: their compasses find their targets
		// from Aecora but not from the overworld in these cases.
		run("travel " + dimension + " 0.5 65 0.5");
		EchoesCoreModVariables.PlayerVariables v = vars();
		v.reputation_level_aecora = level;
		v.reputation_quest_aecora_selected = 0;
		v.reputation_quest_aecora_in = false;
		// The dialogue flags are cleared as well, so a dialogue left open cannot take the first
		// chief click of the next case.
		v.dialogue_in = false;
		v.reput_in = false;
		v.dialogue_wait = false;
		v.syncPlayerVariables(player());
		for (int i = 0; i < player().getInventory().getContainerSize(); i++)
			player().getInventory().setItem(i, ItemStack.EMPTY);
	}

	/** Closes the dialogue the last chief click opened, then clicks again: the next quest starts. */
	private static String nextQuest() {
		// Waits 25 ticks, then one click closes the open dialogue and the second starts the quest;
		// the returned output covers all three commands.
		return run("tick 25", "interact eoh:axol_chief", "interact eoh:axol_chief");
	}

	/**
	 * dialoguetxt must equal the given text exactly, and the quest selection and in-progress flag
	 * must both be cleared after the level rises.
	 */
	private static void assertCompleted(String out, double level, String line) {
		assertTrue(out.contains("[particles] minecraft:end_rod x400 at ") && out.contains("[sound] minecraft:ui.toast.challenge_complete"), out);
		assertTrue(out.contains("[xp] Dev +200") && out.contains("[chat] §9Axol Chief§b : §b§o"), out);
		assertEquals(level, vars().reputation_level_aecora);
		assertEquals(0, vars().reputation_quest_aecora_selected);
		assertFalse(vars().reputation_quest_aecora_in);
		assertEquals(line, vars().dialoguetxt);
	}

	@Test
	void questsOneToFourAtTheChief() {
		reset("minecraft:overworld", 0);
		// The net-pickup flag is set beforehand, and starting quest 1 clears it, so a net picked
		// up earlier does not count.
		player().getPersistentData().putBoolean("eoh_quest1_net_pickup", true);
		assertTrue(run("interact eoh:axol_chief").contains("There's a fishing net waiting in my cave"));
		assertFalse(player().getPersistentData().getBoolean("eoh_quest1_net_pickup"));
		// A second click without a net only repeats the hint.
		assertTrue(run("interact eoh:axol_chief").contains("Go fetch a fishing net from my cave"));
		String out = run("give eoh:fishing_net", "interact eoh:axol_chief");
		assertCompleted(out, 1, "Good, that net will");
		assertTrue(out.contains("[subtitle] §7Your lungs adapt to Aecora's waters") && out.contains("[title] §9§lOxygen Upgrade"), out);
		// The completion leaves a dialogue open, which nextQuest has to close.
		assertTrue(vars().dialogue_in && vars().reput_in);

		assertTrue(nextQuest().contains("catch 3 Hyangyo and a pufferfish"));
		// With 1 Hyangyo and 2 pufferfish against a need of 3 and 1, the reply counts 2 Hyangyo
		// and 0 pufferfish still missing.
		out = run("give eoh:hyangyo", "give minecraft:pufferfish 2", "interact eoh:axol_chief");
		assertTrue(out.contains("§9§o2 more Hyangyo§b§o and §9§o0 more pufferfish"), out);
		assertCompleted(run("give eoh:hyangyo 2", "interact eoh:axol_chief"), 2, "Perfect, I'll leave you some fish,");
		// The inventory counts after this completion are pinned: 1 Hyangyo and 2 pufferfish.
		assertEquals(1, count("eoh:hyangyo"));
		assertEquals(2, count("minecraft:pufferfish"));

		assertTrue(nextQuest().contains("Bring me §9§o12 pearls"));
		// The pearls are split over two slots, and 5 + 6 = 11 is short of the 12 asked.
		player().getInventory().setItem(3, new ItemStack(item("eoh:aecora_pearl"), 5));
		player().getInventory().setItem(4, new ItemStack(item("eoh:aecora_pearl"), 6));
		assertTrue(run("interact eoh:axol_chief").contains("You need more pearls!"));
		assertEquals("You need more pearls!", vars().dialoguetxt);
		// 5 + 9 = 14 is enough, and the turn-in empties slot 3 and leaves 6 in slot 4.
		player().getInventory().getItem(4).setCount(9);
		out = run("interact eoh:axol_chief");
		assertCompleted(out, 3, "The reef rewards those");
		assertTrue(out.contains("[advancement] Dev eoh:growing_trust growing_trust_0"), out);
		assertTrue(player().getInventory().getItem(3).isEmpty());
		assertEquals(6, player().getInventory().getItem(4).getCount());

		out = nextQuest();
		// Starting quest 4 unlocks the potion recipe and journal page 102.
		assertTrue(out.contains("[recipe] Dev eoh:craft_chief_potion") && out.contains("Brew the Axol's Blessing"), out);
		assertTrue(Arrays.stream(TravelersJournalLink.getUnlockedPages(player())).anyMatch(p -> p == 102));
		// Without the potion, the chief only repeats the instruction.
		assertTrue(run("interact eoh:axol_chief").contains("Brew the blessing, then come back to me."));
		assertCompleted(run("give eoh:axols_blessing", "interact eoh:axol_chief"), 4, "The blessing is complete.");
	}

	@Test
	void questFiveCountsTritonsFromThePersistentCounterAtItsStart() {
		// reset left no dialogue open, so at level 4 the first click starts quest 5 directly.
		reset("minecraft:overworld", 4);
		run("kill eoh:triton 3"); // counted before the quest starts
		String out = run("interact eoh:axol_chief");
		// The target is 16 even with 3 earlier kills, because the count is taken from the
		// persistent counter as it stands when the quest starts; the quest also gives 16 oceanid
		// charges.
		assertTrue(out.contains("eliminate 16 of them"), out);
		assertEquals(5, vars().reputation_quest_aecora_selected);
		assertEquals(16, count("eoh:oceanid_charge"));
		assertTrue(Arrays.stream(TravelersJournalLink.getUnlockedPages(player())).anyMatch(p -> p == 103));
		assertTrue(run("interact eoh:axol_chief").contains("§b§o16 tritons§b§o left."));
		// 10 kills leave 16 - 10 = 6, and 6 more complete the quest at level 5.
		assertTrue(run("kill eoh:triton 10", "interact eoh:axol_chief").contains("§b§o6 tritons§b§o left."));
		assertEquals("6 tritons left.", vars().dialoguetxt);
		out = run("kill eoh:triton 6", "interact eoh:axol_chief");
		assertCompleted(out, 5, "Thanks. Our waters");
		assertTrue(out.contains("Word has reached the axol whales. They trust you now."), out);
	}

	@Test
	void questsSixAndSevenFollowTheCompassesInAecora() {
		reset("eoh:aecora", 5);
		// As with the net, a shaman flag set beforehand is cleared when quest 6 starts.
		player().getPersistentData().putBoolean("eoh_quest6_shaman_talked", true);
		assertTrue(run("interact eoh:axol_chief").contains("Follow this compass and speak with her."));
		assertFalse(player().getPersistentData().getBoolean("eoh_quest6_shaman_talked"));
		ItemStack compass = player().getInventory().getItem(0);
		assertTrue(compass.is(Items.COMPASS));
		assertEquals("§9§lVillage Radar", compass.get(DataComponents.CUSTOM_NAME).getString());
		// The compass points at a fixed block through its lodestone tracker and carries a
		// custom-data marker.
		assertEquals(new BlockPos(-320, 63, 400), compass.get(DataComponents.LODESTONE_TRACKER).target().get().pos());
		assertTrue(compass.get(DataComponents.CUSTOM_DATA).copyTag().getBoolean("EohTrackingCompass"));
		assertTrue(run("interact eoh:axol_chief").contains("Go speak with the shaman."));
		// Talking to the shaman follows the same wait-then-two-clicks pattern as nextQuest, after
		// which the chief completes quest 6.
		run("tick 25", "interact eoh:axol_shaman", "interact eoh:axol_shaman");
		assertCompleted(run("interact eoh:axol_chief"), 6, "Good. She doesn't speak");

		String out = nextQuest();
		// Quest 7 changes the same stack held in compass: there is still one compass, renamed and
		// pointed at a new block.
		assertTrue(out.contains("[title] §9§lOxygen Upgrade II") && out.contains("Your compass now points the way."), out);
		assertEquals(1, count("minecraft:compass"));
		assertEquals("§9§lMermaid Radar", compass.get(DataComponents.CUSTOM_NAME).getString());
		assertEquals(new BlockPos(640, 40, -480), compass.get(DataComponents.LODESTONE_TRACKER).target().get().pos());
		assertTrue(run("interact eoh:axol_chief").contains("bring me back this heart."));
		out = run("give eoh:karkinos_claw", "interact eoh:axol_chief");
		assertCompleted(out, 7, "The Heart of Karkinos...");
		assertTrue(out.contains("[advancement] Dev eoh:friends_of_the_axols friends_of_the_axols_0"), out);
		// The claw is not taken, and one observatory upgrade item appears.
		assertEquals(1, count("eoh:karkinos_claw"));
		assertEquals(1, count("eoh:observatory_wilderness_upgrade"));

		// level 7: a plain dialogue with the chief's own lines, no quest
		run("tick 25", "interact eoh:axol_chief", "interact eoh:axol_chief");
		// Past quest 7, the chief opens a plain dialogue as locutor 4 with one of three lines, and
		// neither the reputation nor the quest flag is set.
		assertEquals(4, vars().dialogue_locutor);
		assertTrue(vars().dialogue_in && !vars().reput_in && !vars().reputation_quest_aecora_in);
		assertTrue(java.util.List.of("Thanks for your help.", "Come back anytime, friend.", "The reef is safer now.").contains(vars().dialoguetxt), vars().dialoguetxt);
	}

	@Test
	void compassesOutOfRangeGiveTheMessageAndQuestSevenGivesANewOne() {
		reset("minecraft:overworld", 5);
		// In the overworld quest 6 still starts, with selection 6, but prints that no village was
		// found.
		String out = run("interact eoh:axol_chief");
		assertTrue(out.contains("No axol boat village found nearby."), out);
		assertEquals(6, vars().reputation_quest_aecora_selected);
		reset("minecraft:overworld", 6);
		assertTrue(run("interact eoh:axol_chief").contains("No mermaid temple found nearby."));
		// Quest 7 tried in the overworld gives no compass either.
		assertEquals(0, count("minecraft:compass"));

		reset("eoh:aecora", 6);
		// In Aecora, quest 7 started without an earlier compass puts a fresh Mermaid Radar in slot
		// 0.
		run("interact eoh:axol_chief");
		assertEquals("§9§lMermaid Radar", player().getInventory().getItem(0).get(DataComponents.CUSTOM_NAME).getString());
	}

	@Test
	void trackersFollowTheQuestInProgress() {
		// With quest 2 in progress, a net pickup sets the quest-2 net flag but not the quest-1
		// pickup flag.
		reset("minecraft:overworld", 0);
		vars().reputation_quest_aecora_in = true;
		vars().reputation_quest_aecora_selected = 2;
		var data = player().getPersistentData();
		data.putBoolean("eoh_quest1_net_pickup", false);
		run("pickup eoh:fishing_net", "tick");
		assertFalse(data.getBoolean("eoh_quest1_net_pickup"));
		assertTrue(data.getBoolean("eoh_quest2_net_active"));
		// After switching to quest 1 and a tick, the quest-2 flag reads false, a Hyangyo pickup
		// leaves the quest-1 flag unset, and only a net pickup sets it.
		vars().reputation_quest_aecora_selected = 1;
		run("pickup eoh:hyangyo", "tick");
		assertFalse(data.getBoolean("eoh_quest1_net_pickup"));
		assertFalse(data.getBoolean("eoh_quest2_net_active"));
		run("pickup eoh:fishing_net");
		assertTrue(data.getBoolean("eoh_quest1_net_pickup"));

		// Crafting the potion counts only while quest 4 is selected, and only for that item; the
		// data dump shows the flag as 1b.
		data.putBoolean("eoh_quest4_potion_crafted", false);
		run("craft eoh:axols_blessing");
		assertFalse(data.getBoolean("eoh_quest4_potion_crafted"));
		vars().reputation_quest_aecora_selected = 4;
		run("craft eoh:hyangyo");
		assertFalse(data.getBoolean("eoh_quest4_potion_crafted"));
		assertTrue(run("craft eoh:axols_blessing", "data").contains("eoh_quest4_potion_crafted:1b"));
	}

	@Test
	void questSetAndDebugCommands() {
		reset("minecraft:overworld", 0);
		vars().reputation_quest_aecora_in = true;
		vars().reputation_quest_aecora_selected = 3;
		// quest set writes the level, clears the selection and the in-progress flag, and the
		// client copy follows.
		assertTrue(run("/eoh quest set Dev 2").contains("[chat] Quest level set : 2.0 for ServerPlayer['Dev'"));
		assertEquals(2, vars().reputation_level_aecora);
		assertEquals(0, vars().reputation_quest_aecora_selected);
		assertFalse(vars().reputation_quest_aecora_in);
		assertEquals(2, clientVars().reputation_level_aecora);

		vars().reputation_quest_aecora_in = true;
		assertTrue(run("/eoh quest set Dev 4").contains("Quest level set : 2.0 for"));
		assertTrue(vars().reputation_quest_aecora_in);
		// The level argument is capped at 4.0, so 5 is rejected by the parser, and an unknown name
		// finds no entity.
		assertTrue(run("/eoh quest set Dev 5").contains("[chat/red] Double must not be more than 4.0, found 5.0"));
		assertTrue(run("/eoh quest set Nobody 1").contains("[chat/red] No entity was found"));
		assertEquals(2, vars().reputation_level_aecora);
		// Run from the console, the command still sets the level but prints nothing to chat.
		String out = run("console /eoh quest set Dev 1");
		assertFalse(out.contains("[chat"), out);
		assertEquals(1, vars().reputation_level_aecora);
		assertFalse(vars().reputation_quest_aecora_in);

		player().getPersistentData().putInt("eoh_quest_triton_kills", 30);
		vars().quest_triton_kill = 20;
		// The debug dump shows the kill difference as the persistent counter minus
		// quest_triton_kill: 30 - 20 = 10.
		out = run("/eoh debug Dev");
		assertTrue(out.contains("[ListenerEOH] Debug for Dev") && out.contains("reputation_level_aecora = 1.0"), out);
		assertTrue(out.contains("EOH_Tritonkill (diff) = 10.0 (target: 20)"), out);
	}
}
