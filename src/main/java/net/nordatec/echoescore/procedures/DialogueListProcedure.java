/*
 * Picks a random dialogue line for the speaker stored in the entity's dialogue_locutor player
 * variable and writes it to the dialoguetxt and dialoguetextsecond variables, syncing after every
 * write. The dialogue_wait flag works as a cooldown gate. It is raised at the start and lowered by
 * server work queued 20 ticks later, so calls made in between change nothing. Both text fields are
 * blanked before the pick, so a one-line choice never leaves an earlier second line behind. The
 * other procedures in this package read these same variables back.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.nordatec.echoescore.EchoesCoreMod;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class DialogueListProcedure {
	/**
	 * Returns without effect for a null entity. Otherwise every read and write goes through this
	 * entity's PLAYER_VARIABLES attachment, fetched again before each write.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Holds the rolled index as a double. Math.round always yields a whole number, so the
		// exact comparisons with 1 to 6 below are reliable.
		var rdm = 0.0;
		// Skips everything while an earlier call's cooldown is still pending, so rapid repeat
		// calls do not reroll the text.
		if (!((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).dialogue_wait)) {
			{
				// The flag is raised before any text is chosen, so the gate stays closed for the
				// whole 20-tick window that follows.
				boolean _setval = true;
				EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialogue_wait = _setval;
				_vars.syncPlayerVariables(entity);
			}
			{
				// Resets the first line to a single space. If dialogue_locutor matches none of 1
				// to 4, both lines stay as this space.
				String _setval = " ";
				EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialoguetxt = _setval;
				_vars.syncPlayerVariables(entity);
			}
			{
				// Clears the second line as well, because one-line choices below only write
				// dialoguetxt and would otherwise keep a stale second line.
				String _setval = " ";
				EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialoguetextsecond = _setval;
				_vars.syncPlayerVariables(entity);
			}
			// The locutor value is not changed inside these blocks, so at most one of the four
			// branches runs per call.
			if ((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).dialogue_locutor == 1) {
				rdm = Math.round(Mth.nextDouble(RandomSource.create(), 1, 6));
				if (rdm == 1) {
					String _setval = ("Do sky people like you have reefs too?");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("Or just land ?");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 2) {
					String _setval = ("Not many people like you come here.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
				}
				if (rdm == 3) {
					String _setval = ("The water is cold today!");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
				}
				if (rdm == 4) {
					String _setval = ("My family has lived in this village ");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("for three generations!");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 5) {
					String _setval = ("My favorite spot is behind a big coral rock.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = (" It's quiet there.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 6) {
					// Appends the entity's display name after a space, so this line is built at
					// pick time rather than being fixed text.
					String _setval = ("Do you like crab ?" + " " + entity.getDisplayName().getString());
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
				}
			}
			if ((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).dialogue_locutor == 2) {
				rdm = Math.round(Mth.nextDouble(RandomSource.create(), 1, 6));
				if (rdm == 1) {
					String _setval = ("I don't fear the storm. The storm fears me ...");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("... haha ... ...");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 2) {
					String _setval = ("The sand hides more than bones, stranger.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
				}
				if (rdm == 3) {
					String _setval = ("The sun is strong today.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("Stay in the shade.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 4) {
					String _setval = ("The desert remembers everyone");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("who walks across it.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 5) {
					String _setval = ("A sky visitor out here ?");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("Care about Junkpig.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 6) {
					// Also builds its first line from the display name, so its length depends on
					// that name.
					String _setval = ("What do you taste like," + " " + entity.getDisplayName().getString() + " ?");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
				}
			}
			if ((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).dialogue_locutor == 3) {
				// With the range [1, 3), rounding gives 1 for [1, 1.5), 2 for [1.5, 2.5) and 3 for
				// [2.5, 3). The middle line is therefore picked about half the time and the other
				// two about a quarter each.
				rdm = Math.round(Mth.nextDouble(RandomSource.create(), 1, 3));
				if (rdm == 1) {
					String _setval = ("The deep water remembers everything.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("I only listen.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 2) {
					String _setval = ("Aecora breathes. Most forget that.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
				}
				if (rdm == 3) {
					String _setval = ("Sky blood, deep water.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("An unusual mix, stranger.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
			}
			if ((entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES)).dialogue_locutor == 4) {
				// Uses the same 25/50/25 split as the third speaker.
				rdm = Math.round(Mth.nextDouble(RandomSource.create(), 1, 3));
				if (rdm == 1) {
					String _setval = ("Thanks for your help.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("You're one of us now.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
				if (rdm == 2) {
					String _setval = ("Come back anytime, friend.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
				}
				if (rdm == 3) {
					String _setval = ("The reef is safer now.");
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialoguetxt = _setval;
					_vars.syncPlayerVariables(entity);
					String _setval2 = ("I won't forget it.");
					EchoesCoreModVariables.PlayerVariables _vars2 = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars2.dialoguetextsecond = _setval2;
					_vars2.syncPlayerVariables(entity);
				}
			}
			// Allow the next dialogue line after 20 ticks
			EchoesCoreMod.queueServerWork(20, () -> {
				{
					// Runs on the server after the delay, using the captured entity. Until then
					// dialogue_wait stays true and the gate above rejects every call.
					boolean _setval = false;
					EchoesCoreModVariables.PlayerVariables _vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialogue_wait = _setval;
					_vars.syncPlayerVariables(entity);
				}
			});
		}
	}
}
