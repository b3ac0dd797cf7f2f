// Stand-in for Minecraft's EntityArgument (the host is not rebuilt here).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** The single-player argument: a player name, @s or @p. */
public class EntityArgument implements ArgumentType<EntitySelector> {
	private EntityArgument() {
	}

	public static EntityArgument player() {
		return new EntityArgument();
	}

	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
	}

	public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
	}

	@Override
	public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
		// Unlike Minecraft, this stub rejects @r and any other selector besides @s and @p as
		// unknown, and rejects a UUID as an invalid name.
		int start = reader.getCursor();
		String text = reader.readUnquotedString();
		if (text.startsWith("@")) {
			if (text.equals("@a") || text.equals("@e")) {
				reader.setCursor(start);
				throw reader.error("Only one player is allowed, but the provided selector allows more than one", start);
			}
			if (!text.equals("@s") && !text.equals("@p")) {
				reader.setCursor(start);
				throw reader.error("Unknown selector type '" + text + "'", start);
			}
		} else if (!text.matches("[A-Za-z0-9_]{1,16}")) {
			reader.setCursor(start);
			throw reader.error(text.isEmpty() ? "Expected name or UUID" : "Invalid name or UUID", start);
		}
		return new EntitySelector(text);
	}
}
