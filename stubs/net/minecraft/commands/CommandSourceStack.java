// Stand-in for Minecraft's CommandSourceStack (the host is not rebuilt here).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Who runs a command: a player (entity set) or the server console (entity null). */
public class CommandSourceStack implements SharedSuggestionProvider {
	@Nullable
	private final Entity entity;
	private final Vec3 position;
	private final ServerLevel level;
	private final int permissionLevel;
	private final MinecraftServer server;

	public CommandSourceStack(@Nullable Entity entity, Vec3 position, ServerLevel level, int permissionLevel, MinecraftServer server) {
		this.entity = entity;
		this.position = position;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	/** NeoForge's ICommandSourceStackExtension member, declared here. */
	public Level getUnsidedLevel() {
		return level;
	}

	public Vec3 getPosition() {
		return position;
	}

	@Nullable
	public Entity getEntity() {
		return entity;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer player)
			return player;
		throw new CommandSyntaxException("A player is required to run this command here");
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		print(false, message.get());
	}

	public void sendFailure(Component message) {
		print(true, message);
	}

	/** A player source shows the line in its chat, the console prints it; other entities show nothing. */
	private void print(boolean red, Component message) {
		String channel = entity == null ? "console" : entity instanceof ServerPlayer ? "chat" : null;
		if (channel != null)
			System.out.println("[" + channel + (red ? "/red] " : "] ") + message.getString());
	}
}
