/*
 * Starts Aecora quest 7: sets the active flag with 7 selected, then for a server player retargets
 * tagged tracking compasses to the temple or calls TempleCompassProcedure.execute if none changed,
 * shows an oxygen-upgrade title, plays the charge activation and sends the chief's message.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.nordatec.echoescore.EchoesCoreMod;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuest7Procedure {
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
			double _setval = 7;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reputation_quest_aecora_selected = _setval;
			_vars.syncPlayerVariables(entity);
		}
		// Retarget any tracking compass the player carries; hand out a new one if none was retargeted.
		if (entity instanceof ServerPlayer _player) {
			boolean _retargeted = false;
			// Only the main inventory list is scanned, with no break, so several tagged compasses
			// are all retargeted.
			for (ItemStack _invStack : _player.getInventory().items) {
				// Stacks without custom data read as an empty tag, whose missing boolean is false,
				// so retarget is only called on tagged stacks.
				if (_invStack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("EohTrackingCompass")
						&& TempleCompassProcedure.retarget(_invStack, _player))
					_retargeted = true;
			}
			if (!_retargeted)
				TempleCompassProcedure.execute(entity);
			// The subtitle is sent before the title because the client shows a stored subtitle
			// only when a title arrives.
			_player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal("\u00A77You can now brave the deepest waters")));
			_player.connection.send(new ClientboundSetTitleTextPacket(Component.literal("\u00A79\u00A7lOxygen Upgrade II")));
			EchoesCoreMod.playOceanidChargeActivation(_player);
		}
		QuestFieldProcedure.sendChiefMessage(entity, "\u00A79Axol Chief\u00A7b : \u00A7b\u00A7oThe Mermaid Temple holds what we seek. Your compass now points the way.", "The Mermaid Temple holds it.",
				"Your compass points the way.");
	}
}
