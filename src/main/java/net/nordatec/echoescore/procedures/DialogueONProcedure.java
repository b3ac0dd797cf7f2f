/*
 * Reports whether the entity's dialogue_in player variable is set, treating a null entity as not
 * in dialogue.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class DialogueONProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if ((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).dialogue_in) {
			return true;
		}
		return false;
	}
}
