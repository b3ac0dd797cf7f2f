/*
 * Returns true to show quest 2: either a quest is active with 2 selected, or none is active at
 * reputation level 0, so quests 1 and 2 are offered together.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class Arquestdisplay2Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_selected == 2 && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in) || (!(entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_level_aecora == 0));
	}
}
