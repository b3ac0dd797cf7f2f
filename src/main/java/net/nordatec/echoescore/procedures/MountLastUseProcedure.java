/*
 * Returns the Cooldown_mount value from the player's synced variables, or 0 when no entity is
 * given.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class MountLastUseProcedure {
	public static double execute(Entity entity) {
		if (entity == null)
			return 0;
		return entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).Cooldown_mount;
	}
}
