/*
 * Decides whether quest 1 shows in the Aecora quest list: true when quest 1 is the active
 * selection, or when no quest is active and the reputation level is 0.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.world.entity.Entity;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class ARQuestdisplay1Procedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		return (((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_selected == 1 && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in) || (!(entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_quest_aecora_in && (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).reputation_level_aecora == 0));
	}
}
