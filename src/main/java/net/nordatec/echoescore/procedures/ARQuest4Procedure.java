/*
 * Starts Aecora quest 4: after the usual active flag and selection of 4, a server player is
 * granted the craft_chief_potion recipe under the eoh namespace and journal page 102, then the
 * chief's message is sent.
 */
package net.nordatec.echoescore.procedures;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.nordatec.echoescore.TravelersJournalLink;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuest4Procedure {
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
			double _setval = 4;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_selected = _setval;
			_vars.syncPlayerVariables(entity);
		}
		// Unlock the potion recipe and its journal page.
		if (entity instanceof ServerPlayer _serverPlayer) {
			// byKey returns an Optional, so if that recipe is absent nothing is awarded and no
			// error is raised.
			_serverPlayer.server.getRecipeManager().byKey(ResourceLocation.fromNamespaceAndPath("eoh", "craft_chief_potion")).ifPresent(_recipe -> _serverPlayer.awardRecipes(List.of(_recipe)));
			TravelersJournalLink.unlockPage(_serverPlayer, 102);
		}
		QuestFieldProcedure.sendChiefMessage(entity, "\u00A79Axol Chief\u00A7b : \u00A7b\u00A7oBrew the Axol's Blessing, I'm giving you the recipe now. Check your Traveler's Journal for more details.",
				"Brew the Axol's Blessing,", "check your journal for details.");
	}
}
