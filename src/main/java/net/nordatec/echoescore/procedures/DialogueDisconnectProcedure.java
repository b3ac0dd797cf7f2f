/*
 * Resets a player's dialogue state whenever that player logs in or out: dialogue_in, reput_in and
 * dialogue_wait go to false, dialogue_locutor goes to 0, and the persistent
 * "eoh_dialogue_opened_tick" long goes to 0.
 */
package net.nordatec.echoescore.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

@EventBusSubscriber
public class DialogueDisconnectProcedure {
	/**
	 * Login and logout both pass the event's player into the same reset, so the values are cleared
	 * at both ends of a session.
	 */
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		execute(event, event.getEntity());
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	// Clears any open dialogue state so it does not persist across sessions
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		{
			final boolean _tagValue = false;
			// Each field is written and synced separately, giving four sync calls per reset.
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.dialogue_in = _tagValue;
			_vars.syncPlayerVariables(entity);
		}
		{
			final boolean _tagValue = false;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.reput_in = _tagValue;
			_vars.syncPlayerVariables(entity);
		}
		{
			final boolean _tagValue = false;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.dialogue_wait = _tagValue;
			_vars.syncPlayerVariables(entity);
		}
		{
			final double _tagValue = 0;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.dialogue_locutor = _tagValue;
			_vars.syncPlayerVariables(entity);
		}
		// This tick lives in the entity's persistent data rather than in PLAYER_VARIABLES, so it
		// is written directly and is not covered by the syncs above.
		entity.getPersistentData().putLong("eoh_dialogue_opened_tick", 0);
	}
}
