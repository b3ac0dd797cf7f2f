/*
 * Applies a command's numeric "level" argument to the entity named by the "commandplayer"
 * argument. For exact values 0, 1, 2 or 3 it clears reputation_quest_aecora_in, stores the level
 * in reputation_level_aecora and zeroes reputation_quest_aecora_selected, syncing after every
 * single write. The target is never held in a local: each read and each sync resolves it again
 * from the command context through a small anonymous helper. Afterwards the entity that ran the
 * command gets a chat line echoing the target's stored level, if it is a player and the code runs
 * server-side.
 */
package net.nordatec.echoescore.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

/**
 * Holds only the static execute entry point and keeps no state between calls, so every invocation
 * works purely from the command context it is given.
 */
public class CommandQuestSetProcedure {
	/**
	 * arguments must carry a double named "level" and an entity named "commandplayer"; entity is
	 * the one that receives the feedback message, which need not be the player whose variables are
	 * changed.
	 */
	public static void execute(CommandContext<CommandSourceStack> arguments, Entity entity) throws CommandSyntaxException {
		// Without a source entity the method returns at once, so nothing is written and no message
		// is sent even when a valid target was given.
		if (entity == null)
			return;
		// A target that names no entity reaches the dispatcher as its command error.
		EntityArgument.getEntity(arguments, "commandplayer");
		// The parsed double is compared exactly, so 2.0 selects the third block while 2.5 or 4
		// matches none and leaves all three fields as they were; the argument is parsed again for
		// each of the four checks.
		if (DoubleArgumentType.getDouble(arguments, "level") == 0) {
			{
				// Every level block starts by clearing reputation_quest_aecora_in, so this flag
				// ends up false whichever of the four levels is chosen.
				boolean _setval = false;
				// The anonymous object wraps EntityArgument.getEntity so its checked
				// CommandSyntaxException can be caught inside an expression; the same wrapper is
				// repeated before every getData and every sync call below.
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							// The lookup at the top already succeeded, so this catch is not reached.
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_in = _setval;
				// Each field write is followed by its own sync call, so a matching level causes
				// three syncs for the same target.
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				// Level 0 stores zero as the reputation level; the later blocks differ from this
				// one only in this constant.
				double _setval = 0;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_level_aecora = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				// reputation_quest_aecora_selected is reset to 0 for every level rather than set
				// to the chosen level.
				double _setval = 0;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_selected = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
		}
		// Level 1 repeats the same three writes in the same order.
		if (DoubleArgumentType.getDouble(arguments, "level") == 1) {
			{
				boolean _setval = false;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_in = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				// Only this constant changes from the level 0 block, giving
				// reputation_level_aecora the value 1.
				double _setval = 1;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_level_aecora = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				double _setval = 0;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_selected = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
		}
		// Level 2 follows the same pattern as levels 0 and 1.
		if (DoubleArgumentType.getDouble(arguments, "level") == 2) {
			{
				boolean _setval = false;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_in = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				// Stores 2, so a later read of reputation_level_aecora returns 2.0.
				double _setval = 2;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_level_aecora = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				double _setval = 0;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_selected = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
		}
		// Level 3 is the highest value handled; any larger value falls through to the message with
		// the target unchanged.
		if (DoubleArgumentType.getDouble(arguments, "level") == 3) {
			{
				boolean _setval = false;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_in = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				// Stores 3 as the reputation level, the last constant the method can assign.
				double _setval = 3;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_level_aecora = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
			{
				double _setval = 0;
				EchoesCoreModVariables.PlayerVariables _vars = new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reputation_quest_aecora_selected = _setval;
				_vars.syncPlayerVariables(new Object() {
					public Entity getEntity() {
						try {
							return EntityArgument.getEntity(arguments, "commandplayer");
						} catch (CommandSyntaxException e) {
							e.printStackTrace();
							return null;
						}
					}
				}.getEntity());
			}
		}
		// The message goes only to the source player and only on the server side, and it reads the
		// target's reputation_level_aecora back after the writes; for an unmatched level such as 4
		// it therefore reports the previous value.
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal(
					("Quest level set : " + (new Object() {
						// Example: level 2 on a target produces "Quest level set : 2.0 for "
						// followed by the target, because the stored double is concatenated with
						// its decimal part.
						public Entity getEntity() {
							try {
								return EntityArgument.getEntity(arguments, "commandplayer");
							} catch (CommandSyntaxException e) {
								e.printStackTrace();
								return null;
							}
						}
					}.getEntity()).getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora + (" for " + new Object() {
						// The target entity is appended through its string form, and the trailing
						// false sends the line as a chat message rather than an action bar
						// overlay.
						public Entity getEntity() {
							try {
								return EntityArgument.getEntity(arguments, "commandplayer");
							} catch (CommandSyntaxException e) {
								e.printStackTrace();
								return null;
							}
						}
					}.getEntity()))),
					(false));
	}
}
