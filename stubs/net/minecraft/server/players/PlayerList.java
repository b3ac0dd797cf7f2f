// Stand-in for Minecraft's PlayerList: joins, leaves (with saving) and death respawns (the host is not rebuilt here).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Keeps player saves only in in-memory maps keyed by UUID for the length of the run, unlike
 * Minecraft, which writes player data into the world save.
 */
public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();
	private final Map<UUID, List<ItemStack>> savedInventories = new HashMap<>();
	private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	@Nullable
	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer player : players) {
			if (player.getName().getString().equalsIgnoreCase(name))
				return player;
		}
		return null;
	}

	@Nullable
	public ServerPlayer getPlayer(UUID uuid) {
		for (ServerPlayer player : players) {
			if (player.getUUID().equals(uuid))
				return player;
		}
		return null;
	}

	/** The player's advancement progress, kept by UUID for the whole run. */
	public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
		return advancements.computeIfAbsent(player.getUUID(), u -> new PlayerAdvancements(player.getName().getString()));
	}

	/** Host internal: a player joins: loaded from its save if it has one, else at the world spawn; posts PlayerLoggedInEvent. */
	public ServerPlayer placeNewPlayer(String name, UUID uuid) {
		CompoundTag saved = savedPlayers.get(uuid);
		ServerLevel level = server.overworld();
		if (saved != null) {
			ResourceLocation dim = ResourceLocation.tryParse(saved.getString("Dimension"));
			ServerLevel savedLevel = dim == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, dim));
			if (savedLevel != null)
				level = savedLevel;
		}
		ServerPlayer player = new ServerPlayer(server, level, name, uuid);
		if (saved != null) {
			player.load(saved);
			// The inventory is kept beside the tag as copied stacks rather than inside the saved
			// tag, as Minecraft stores it.
			List<ItemStack> items = savedInventories.get(uuid);
			for (int i = 0; i < items.size(); i++)
				player.getInventory().setItem(i, items.get(i));
			player.getInventory().selected = saved.getInt("SelectedItemSlot");
		} else {
			BlockPos spawn = level.getSharedSpawnPos();
			// A new player lands on the centre of the world spawn block, with none of Minecraft's
			// spread over the spawn radius.
			player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
		}
		level.addFreshEntity(player);
		players.add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	/** Host internal: a player leaves: posts PlayerLoggedOutEvent, then saves it (attachments, persistent data, inventory). */
	public void remove(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.doCloseContainer();
		CompoundTag tag = player.saveWithoutId(new CompoundTag());
		tag.putString("Dimension", player.level().dimension().location().toString());
		tag.putInt("SelectedItemSlot", player.getInventory().selected);
		List<ItemStack> items = new ArrayList<>();
		for (ItemStack stack : player.getInventory().items)
			items.add(stack.copy());
		savedPlayers.put(player.getUUID(), tag);
		savedInventories.put(player.getUUID(), items);
		player.discard();
		players.remove(player);
	}

	/**
	 * Host internal: the player died and respawns as a new ServerPlayer (same name and UUID, fresh attachments,
	 * only "PlayerPersisted" of the persistent data); posts Clone (wasDeath) then PlayerRespawnEvent.
	 */
	public ServerPlayer respawn(ServerPlayer old) {
		old.doCloseContainer();
		old.discard();
		players.remove(old);
		BlockPos bed = old.getRespawnPosition();
		// The stored respawn position is used as is, without Minecraft's check that a bed or
		// anchor still stands there.
		ServerLevel level = bed == null ? null : server.getLevel(old.getRespawnDimension());
		if (level == null) {
			level = server.overworld();
			bed = null;
		}
		ServerPlayer player = new ServerPlayer(server, level, old.getName().getString(), old.getUUID());
		player.restoreFrom(old, false);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
		BlockPos at = bed != null ? bed : level.getSharedSpawnPos();
		player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
		level.addFreshEntity(player);
		players.add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
		return player;
	}

	@Override
	public String toString() {
		return "PlayerList" + players;
	}
}
