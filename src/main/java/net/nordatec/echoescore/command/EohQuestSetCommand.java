/*
 * Registers two operator commands under the eoh root: "eoh quest set <commandplayer> <level>" and
 * "eoh debug <commandplayer>". Each one hands its work to a procedure class.
 */
package net.nordatec.echoescore.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.nordatec.echoescore.procedures.CommandQuestSetProcedure;
import net.nordatec.echoescore.procedures.ListenerEOHProcedure;

@EventBusSubscriber
public class EohQuestSetCommand {
	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// The permission-level-4 requirement is set on the root node, so it covers both
		// subcommands. The level argument takes doubles from 0 to 4, and Brigadier rejects values
		// outside that range before execution.
		event.getDispatcher().register(Commands.literal("eoh").requires(s -> s.hasPermission(4)).then(Commands.literal("quest").then(Commands.literal("set")
				.then(Commands.argument("commandplayer", EntityArgument.player())
						.then(Commands.argument("level", DoubleArgumentType.doubleArg(0, 4)).executes(arguments -> {
							Level world = arguments.getSource().getUnsidedLevel();
							Entity entity = arguments.getSource().getEntity();
							// When no entity runs the command, as from the server console, a fake
							// player stands in, so the procedure gets a non-null entity on a
							// server level.
							if (entity == null && world instanceof ServerLevel _servLevel)
								entity = FakePlayerFactory.getMinecraft(_servLevel);
							// The whole context is passed in, so the procedure reads the
							// commandplayer and level arguments from it by name. Renaming those
							// arguments here would break that lookup.
							CommandQuestSetProcedure.execute(arguments, entity);
							// Both commands return 0 whenever the procedure returns, whatever it did.
							return 0;
						})))))
				.then(Commands.literal("debug").then(Commands.argument("commandplayer", EntityArgument.player()).executes(arguments -> {
					// Unlike the set branch, the target player named in the argument is passed on,
					// not the command's source entity.
					Entity entity = EntityArgument.getPlayer(arguments, "commandplayer");
					ListenerEOHProcedure.execute(entity);
					return 0;
				}))));
	}
}
