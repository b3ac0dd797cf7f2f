/*
 * Closes the dialogue by clearing dialogue_in and syncing; a null entity is ignored, and reput_in
 * is left unchanged.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class KeybindDialogueOffOnKeyPressedProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		{
			boolean _setval = false;
			EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			_vars.dialogue_in = _setval;
			_vars.syncPlayerVariables(entity);
		}
	}
}
