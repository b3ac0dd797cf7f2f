/*
 * Returns true when dialogue_locutor is 3, the value set for the axol shaman; a null entity gives
 * false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Locutor3ONProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).dialogue_locutor == 3) {
			return true;
		}
		return false;
	}
}
