/*
 * Starts Aecora quest 1 for a player: closes any open menu, marks a quest as active with 1
 * selected, clears the net-pickup flag and sends the chief's line through QuestFieldProcedure.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuest1Procedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player _player)
			_player.closeContainer();
		{
			boolean _setval = true;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_in = _setval;
			// Each write is followed by its own sync, so the active flag and the selected number
			// are pushed separately, two syncs per call.
			_vars.syncPlayerVariables(entity);
		}
		{
			double _setval = 1;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_selected = _setval;
			_vars.syncPlayerVariables(entity);
		}
		// Quest 1: fetch the fishing net from the chief's cave. Reset the pickup flag so the objective starts fresh.
		entity.getPersistentData().putBoolean("eoh_quest1_net_pickup", false);
		QuestFieldProcedure.sendChiefMessage(entity, "\u00A79Axol Chief\u00A7b : \u00A7b\u00A7oThere's a fishing net waiting in my cave. Go fetch it, we'll need it.",
				"There's a fishing net in my cave.", "Go fetch it, we'll need it.");
	}
}
