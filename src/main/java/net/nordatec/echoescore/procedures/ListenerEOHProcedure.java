/*
 * Writes a debug dump of one player's dialogue, reputation and quest variables to the mod logger,
 * grouped into labelled sections. It compares the raw fishing and triton counters in the entity's
 * persistent data with the baseline values held in the synced player variables. It logs their
 * differences beside fixed targets of 12 and 20. Nothing is changed, so it can be called at any
 * time.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.EchoesCoreMod;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ListenerEOHProcedure {
	public static void execute(Entity entity) {
		if (entity == null) {
			EchoesCoreMod.LOGGER.info("[ListenerEOH] entity is null, aborting.");
			return;
		}

		EchoesCoreModVariables.PlayerVariables vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);

		// getInt yields 0 for an absent key, so a player with no counter yet shows a raw value of
		// 0.
		int rawFishing = entity.getPersistentData().getInt("eoh_quest_fishing_number");
		int rawTritonKills = entity.getPersistentData().getInt("eoh_quest_triton_kills");

		EchoesCoreMod.LOGGER.info("========== [ListenerEOH] Debug for " + entity.getDisplayName().getString() + " ==========");

		EchoesCoreMod.LOGGER.info("--- DIALOGUE ---");
		EchoesCoreMod.LOGGER.info("dialogue_in = " + vars.dialogue_in);
		EchoesCoreMod.LOGGER.info("dialogue_wait = " + vars.dialogue_wait);
		EchoesCoreMod.LOGGER.info("dialogue_locutor = " + vars.dialogue_locutor);
		EchoesCoreMod.LOGGER.info("dialoguetxt = " + vars.dialoguetxt);
		EchoesCoreMod.LOGGER.info("dialoguetextsecond = " + vars.dialoguetextsecond);

		EchoesCoreMod.LOGGER.info("--- REPUTATION ---");
		EchoesCoreMod.LOGGER.info("reput_in = " + vars.reput_in);
		EchoesCoreMod.LOGGER.info("reput_locutor = " + vars.reput_locutor);
		EchoesCoreMod.LOGGER.info("reputation_level_aecora = " + vars.reputation_level_aecora);

		EchoesCoreMod.LOGGER.info("--- QUEST SELECTION ---");
		EchoesCoreMod.LOGGER.info("reputation_quest_aecora_selected = " + vars.reputation_quest_aecora_selected);
		EchoesCoreMod.LOGGER.info("reputation_quest_aecora_in = " + vars.reputation_quest_aecora_in);

		EchoesCoreMod.LOGGER.info("--- QUEST COUNTERS (baseline) ---");
		EchoesCoreMod.LOGGER.info("quest_fishing_nb = " + vars.quest_fishing_nb);
		EchoesCoreMod.LOGGER.info("quest_triton_kill = " + vars.quest_triton_kill);
		EchoesCoreMod.LOGGER.info("quest_axol_deliver = " + vars.quest_axol_deliver);
		EchoesCoreMod.LOGGER.info("quest_karkinos_kill = " + vars.quest_karkinos_kill);

		EchoesCoreMod.LOGGER.info("--- QUEST COUNTERS (raw, persistent data) ---");
		EchoesCoreMod.LOGGER.info("eoh_quest_fishing_number = " + rawFishing);
		EchoesCoreMod.LOGGER.info("eoh_quest_triton_kills = " + rawTritonKills);

		// Progress made since the baseline was taken; a raw 15 against a baseline of 5 gives 10,
		// two short of the logged target of 12.
		double fishingDiff = rawFishing - vars.quest_fishing_nb;
		double tritonDiff = rawTritonKills - vars.quest_triton_kill;

		EchoesCoreMod.LOGGER.info("--- COMPUTED DIFFERENCES ---");
		EchoesCoreMod.LOGGER.info("EOH_FishingNumber (diff) = " + fishingDiff + " (target: 12)");
		EchoesCoreMod.LOGGER.info("EOH_Tritonkill (diff) = " + tritonDiff + " (target: 20)");

		EchoesCoreMod.LOGGER.info("========================================================");
	}
}
