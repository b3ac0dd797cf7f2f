/*
 * Returns the entity's current first dialogue line from its player variables, or an empty string
 * for a null entity.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class DialogueUpdateProcedure {
	public static String execute(Entity entity) {
		if (entity == null)
			return "";
		return (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).dialoguetxt;
	}
}
