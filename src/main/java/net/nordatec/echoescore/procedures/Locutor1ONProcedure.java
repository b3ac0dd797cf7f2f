/*
 * Returns true when the player's dialogue_locutor is 1, the value set for the axol; a null entity
 * gives false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Locutor1ONProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).dialogue_locutor == 1) {
			return true;
		}
		return false;
	}
}
