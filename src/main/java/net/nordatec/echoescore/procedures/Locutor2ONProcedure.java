/*
 * Returns true when dialogue_locutor is 2, the value set for an untamed dracopouik; a null entity
 * gives false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Locutor2ONProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).dialogue_locutor == 2) {
			return true;
		}
		return false;
	}
}
