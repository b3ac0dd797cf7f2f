/*
 * Shows quest 4 when active with 4 selected, or inactive at reputation level 1 alongside quest 3;
 * a null entity, or inactive at level 2, gives false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Arquestdisplay4Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_selected == 4 && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in) || (!(entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_level_aecora == 1));
	}
}
