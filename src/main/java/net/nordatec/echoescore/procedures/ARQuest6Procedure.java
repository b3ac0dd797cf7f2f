/*
 * Starts Aecora quest 6: sets the active flag with 6 selected, clears the shaman-talked flag in
 * persistent data, runs VillageCompassProcedure for the entity, then sends the chief's directions.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuest6Procedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player _player)
			_player.closeContainer();
		{
			boolean _setval = true;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_in = _setval;
			_vars.syncPlayerVariables(entity);
		}
		{
			double _setval = 6;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_selected = _setval;
			_vars.syncPlayerVariables(entity);
		}
		// Objective: talk to the shaman.
		entity.getPersistentData().putBoolean("eoh_quest6_shaman_talked", false);
		// Runs before the message, which tells the player to follow the compass.
		VillageCompassProcedure.execute(entity);
		QuestFieldProcedure.sendChiefMessage(entity, "\u00A79Axol Chief\u00A7b : \u00A7b\u00A7oOur shaman lives in the boat village. Follow this compass and speak with her.",
				"Our shaman lives in the village.", "Follow this compass to her.");
	}
}
