// Stand-in for Minecraft's MinecraftServer: the integrated server's levels, players, ticks and tasks (the host is not rebuilt here).
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer implements Executor {
	private final Thread serverThread = Thread.currentThread();
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private final RecipeManager recipeManager = new RecipeManager();
	/** The world's own registries (structures); every other registry falls back to the built-in ones. */
	private final RegistryAccess registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(new MappedRegistry<>(Registries.STRUCTURE)));
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private boolean runningTask;

	/** Host internal: the server runs on the thread that creates it. */
	public MinecraftServer() {
	}

	/** Host internal. */
	public void addLevel(ServerLevel level) {
		levels.put(level.dimension(), level);
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	@Nullable
	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerAdvancementManager getAdvancements() {
		return advancements;
	}

	public RecipeManager getRecipeManager() {
		return recipeManager;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	/** The server console as a command source (operator level 4, at the world spawn). */
	public CommandSourceStack createCommandSourceStack() {
		ServerLevel level = overworld();
		BlockPos spawn = level.getSharedSpawnPos();
		return new CommandSourceStack(null, new Vec3(spawn.getX(), spawn.getY(), spawn.getZ()), level, 4, this);
	}

	/** On the server thread outside a queued task the task runs at once; otherwise it waits for the next tick. */
	@Override
	public void execute(Runnable task) {
		if (runningTask || Thread.currentThread() != serverThread)
			tasks.add(task);
		else
			task.run();
	}

	/** Host internal: runs the task as a queued task would run (execute() inside it queues). */
	public void runTask(Runnable task) {
		boolean was = runningTask;
		runningTask = true;
		try {
			task.run();
		} finally {
			runningTask = was;
		}
	}

	/**
	 * Host internal: one server tick: queued tasks, ServerTickEvent.Pre, every level's time and entities
	 * (players: PlayerTickEvent.Pre, picking up touched items, PlayerTickEvent.Post), ServerTickEvent.Post.
	 */
	public void tickServer() {
		Runnable task;
		while ((task = tasks.poll()) != null)
			runTask(task);
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
		for (ServerLevel level : List.copyOf(levels.values())) {
			level.tickTime();
			for (Entity entity : List.copyOf(level.getAllEntities())) {
				if (entity.level() != level || !entity.isAlive())
					continue;
				entity.tickCount++;
				if (entity instanceof ServerPlayer player)
					tickPlayer(player);
			}
		}
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	private void tickPlayer(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
		for (ItemEntity item : player.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1.0), e -> e.isAlive()))
			item.playerTouch(player);
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
	}
}
