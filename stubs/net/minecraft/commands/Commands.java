// Stand-in for Minecraft's Commands (the host is not rebuilt here).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

/** The server's command tree and the entry point for a typed command. */
public class Commands {
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	/**
	 * Runs a typed command (a leading '/' is dropped). A syntax error is shown to the source in red,
	 * followed by the place it was found, as Minecraft does; the result is then 0.
	 */
	public int performPrefixedCommand(CommandSourceStack source, String command) {
		String input = command.startsWith("/") ? command.substring(1) : command;
		try {
			return dispatcher.execute(input, source);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getMessage()));
			if (e.getInput() != null && e.getCursor() >= 0) {
				int at = Math.min(e.getInput().length(), e.getCursor());
				String before = (at > 10 ? "..." : "") + e.getInput().substring(Math.max(0, at - 10), at);
				source.sendFailure(Component.literal(before + e.getInput().substring(at) + "<--[HERE]"));
			}
			return 0;
		} catch (RuntimeException e) {
			e.printStackTrace();
			source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
			return 0;
		}
	}
}
