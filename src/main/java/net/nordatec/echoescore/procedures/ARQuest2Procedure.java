/*
 * Starts Aecora quest 2 the same way as quest 1, but with 2 selected and the net-step counter
 * zeroed in persistent data instead of a pickup flag.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuest2Procedure {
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
			// Stored as a double; the display procedures compare it with == 2, so it must stay a
			// whole number.
			double _setval = 2;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_selected = _setval;
			_vars.syncPlayerVariables(entity);
		}
		// Catch-count objective: reset the net step for 3 Hyangyo + 1 pufferfish.
		entity.getPersistentData().putInt("eoh_quest2_net_step", 0);
		// The full line goes first, then two short halves of it.
		QuestFieldProcedure.sendChiefMessage(entity, "\u00A79Axol Chief\u00A7b : \u00A7b\u00A7oUse the fishing net to catch 3 Hyangyo and a pufferfish.",
				"Use the fishing net to catch", "3 Hyangyo and a pufferfish.");
	}
}
