/*
 * Shows quest 5 when active with 5 selected, or inactive at reputation level 2, the only quest
 * offered at that level among these checks; a null entity gives false.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Arquestdisplay5Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_selected == 5 && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in) || (!(entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_level_aecora == 2));
	}
}
