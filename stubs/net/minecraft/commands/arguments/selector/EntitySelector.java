// Stand-in for Minecraft's EntitySelector (the host is not rebuilt here).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** A parsed player argument: a player name, @s (the source) or @p (the nearest player). */
public class EntitySelector {
	private final String text;

	public EntitySelector(String text) {
		this.text = text;
	}

	/** Resolves the selector against the source's server now, as Minecraft does at run time. */
	public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
		ServerPlayer found = null;
		if (text.equals("@s")) {
			if (source.getEntity() instanceof ServerPlayer player)
				found = player;
		} else if (text.equals("@p")) {
			double best = Double.MAX_VALUE;
			for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
				if (player.level() != source.getUnsidedLevel())
					continue;
				double dx = player.getX() - source.getPosition().x(), dy = player.getY() - source.getPosition().y(), dz = player.getZ() - source.getPosition().z();
				double distance = dx * dx + dy * dy + dz * dz;
				if (distance < best) {
					best = distance;
					found = player;
				}
			}
		} else {
			found = source.getServer().getPlayerList().getPlayerByName(text);
		}
		if (found == null)
			throw new CommandSyntaxException("No player was found");
		return found;
	}

	/** The same player, but none found is Minecraft's "No entity was found" here. */
	public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
		try {
			return findSinglePlayer(source);
		} catch (CommandSyntaxException e) {
			throw new CommandSyntaxException("No entity was found");
		}
	}
}
