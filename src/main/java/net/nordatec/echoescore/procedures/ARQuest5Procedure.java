/*
 * Starts Aecora quest 5: sets the active flag with 5 selected, records the current triton kill
 * total as a baseline, gives a server player 16 oceanid_charge items and journal page 103, then
 * sends the chief's order to eliminate 16 tritons.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.nordatec.echoescore.TravelersJournalLink;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuest5Procedure {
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
			double _setval = 5;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_selected = _setval;
			_vars.syncPlayerVariables(entity);
		}
		// Snapshot the current triton kill total as the quest baseline.
		{
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			// The baseline is overwritten on each call, so calling this again restarts from
			// whatever the persistent eoh_quest_triton_kills counter holds now, e.g. a total of 40
			// gives a baseline of 40.
			_vars.quest_triton_kill = entity.getPersistentData().getInt("eoh_quest_triton_kills");
			_vars.syncPlayerVariables(entity);
		}
		if (entity instanceof ServerPlayer _serverPlayer) {
			ItemStack _setstack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("eoh", "oceanid_charge")));
			_setstack.setCount(16);
			// The NeoForge helper puts the stack into the inventory and drops what does not fit at
			// the player's position.
			ItemHandlerHelper.giveItemToPlayer(_serverPlayer, _setstack);
			TravelersJournalLink.unlockPage(_serverPlayer, 103);
		}
		QuestFieldProcedure.sendChiefMessage(entity, "\u00A79Axol Chief\u00A7b : \u00A7b\u00A7oTritons grow bold near our waters. Take this charge and eliminate 16 of them.",
				"Tritons grow bold near our waters.", "Eliminate 16 of them.");
	}
}
