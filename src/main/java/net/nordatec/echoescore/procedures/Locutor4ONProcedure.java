/*
 * Returns true when dialogue_locutor is 4, the value set for the axol chief; a null entity gives
 * false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Locutor4ONProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).dialogue_locutor == 4) {
			return true;
		}
		return false;
	}
}
