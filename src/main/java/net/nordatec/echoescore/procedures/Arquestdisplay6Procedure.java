/*
 * Shows quest 6 when active with 6 selected, or inactive at reputation level 3; with a quest
 * active the level is ignored, so level 3 with 5 selected returns false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Arquestdisplay6Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_selected == 6 && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in) || (!(entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_level_aecora == 3));
	}
}
