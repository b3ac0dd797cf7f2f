/*
 * Builds the operator-only "/eoh observatory" command tree and registers it when the game fires
 * RegisterCommandsEvent. The add and remove branches set or clear one planet's unlock flag. The
 * civ branch sets one civMet flag, and open sends the caller into the observatory screen in canopy
 * or wilderness mode. Every branch edits the player's PLAYER_DATA attachment and then calls
 * syncToClient, so the client copy stays in step with the server.
 */
package net.nordatec.echoescore;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
class EohObservatoryUnlockCommandForgeBusEvents {

	/**
	 * Advancement-based unlocks are refreshed before the screen opens so that it reflects them,
	 * and the wilderness flag is stored and synced before the screen-open link runs. Returning 1
	 * reports one success to Brigadier.
	 */
	private static int openFor(ServerPlayer player, boolean wilderness) {
		EohObservatoryVanillaUnlock.refresh(player);
		EohObservatoryUnlocks.PlayerData data = player.getData(EohObservatoryUnlocks.PLAYER_DATA);
		data.wilderness = wilderness;
		data.syncToClient(player);
		EohObservatoryScreenOpenLink.openFor(player, wilderness);
		return 1;
	}

	@SubscribeEvent
	public static void registerCommand(RegisterCommandsEvent event) {
		// Both this node and the root "eoh" literal require permission level 4, so only full
		// operators can see or run any subcommand.
		LiteralArgumentBuilder<CommandSourceStack> observatory = Commands.literal("observatory").requires(source -> source.hasPermission(4));
		List<String> codes = List.of("11", "12", "13", "21", "22", "23", "31", "32", "33", "41", "42", "43");
		for (String action : new String[]{"add", "remove"}) {
			// The loop builds two branches that differ only in this captured boolean: "add" writes
			// true and "remove" writes false to the same flag.
			boolean unlock = action.equals("add");
			// The integer parser only bounds the code to 11..43, and the suggestions offer just
			// the twelve listed codes.
			observatory.then(Commands.literal(action).then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("code", IntegerArgumentType.integer(11, 43)).suggests((context, builder) -> SharedSuggestionProvider.suggest(codes, builder)).executes(context -> {
				ServerPlayer target = EntityArgument.getPlayer(context, "player");
				int code = IntegerArgumentType.getInteger(context, "code");
				// Values such as 15 pass the parser's 11..43 bound, so the config check is what
				// rejects them before they are turned into array indices.
				if (!EohObservatoryConfig.isValidCode(code)) {
					context.getSource().sendFailure(Component.literal("Invalid planet code " + code + ". Valid codes : 11-13, 21-23, 31-33, 41-43."));
					return 0;
				}
				int page = EohObservatoryConfig.pageOfCode(code);
				int button = EohObservatoryConfig.buttonOfCode(code);
				EohObservatoryUnlocks.PlayerData data = target.getData(EohObservatoryUnlocks.PLAYER_DATA);
				data.unlocked[page][button] = unlock;
				data.syncToClient(target);
				// The galaxy shown is the code's tens digit, so code 32 is reported as galaxy 3.
				context.getSource().sendSuccess(() -> Component.literal((unlock ? "Unlocked" : "Locked") + " planet " + code + " (galaxy " + (code / 10) + ", planet " + button + ") for " + target.getName().getString()), true);
				return 1;
			}))));
		}
		// The index range 0..5 matches the six entries of civMet, so any value the parser accepts
		// is a valid array slot.
		observatory.then(Commands.literal("civ").then(Commands.argument("player", EntityArgument.player()).then(Commands.argument("index", IntegerArgumentType.integer(0, 5)).then(Commands.argument("met", BoolArgumentType.bool()).executes(context -> {
			ServerPlayer target = EntityArgument.getPlayer(context, "player");
			int index = IntegerArgumentType.getInteger(context, "index");
			boolean met = BoolArgumentType.getBool(context, "met");
			EohObservatoryUnlocks.PlayerData data = target.getData(EohObservatoryUnlocks.PLAYER_DATA);
			data.civMet[index] = met;
			data.syncToClient(target);
			context.getSource().sendSuccess(() -> Component.literal("Civilization " + index + " set to " + (met ? "met" : "unknown") + " for " + target.getName().getString()), true);
			return 1;
		})))));
		// getPlayerOrException makes both open variants fail when the command source is not a
		// player, such as the server console.
		observatory.then(Commands.literal("open").then(Commands.literal("canopy").executes(context -> openFor(context.getSource().getPlayerOrException(), false))).then(Commands.literal("wilderness").executes(context -> openFor(context.getSource().getPlayerOrException(), true))));
		event.getDispatcher().register(Commands.literal("eoh").requires(source -> source.hasPermission(4)).then(observatory));
	}

}
