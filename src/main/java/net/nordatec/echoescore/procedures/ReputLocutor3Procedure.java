/*
 * Reports whether the entity's stored reput_locutor variable equals exactly 3; a null entity or
 * any other value gives false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ReputLocutor3Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if ((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reput_locutor) == (3)) {
			return (true);
		} else {
			return (false);
		}
	}
}
