/*
 * Starts Aecora quest 3: closes any open menu, sets the active flag, selects 3 and sends the pearl
 * request.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuest3Procedure {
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
			double _setval = 3;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_selected = _setval;
			_vars.syncPlayerVariables(entity);
		}
		// Unlike quests 1 and 2, no progress key is reset here, so this step only records the
		// quest number and delivers the message; the count of 12 appears in the text only.
		QuestFieldProcedure.sendChiefMessage(entity, "\u00A79Axol Chief\u00A7b : \u00A7b\u00A7oBring me \u00A79\u00A7o12 pearls\u00A7b\u00A7o, my friends have seen some in the ruins. May the current favor you.",
				"Bring me 12 pearls, my friends", "saw some in the ruins.");
	}
}
