// Stand-in for Minecraft's ServerPlayer: the server's side of a connected player (the host is not rebuilt here).
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.OptionalInt;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
	public final MinecraftServer server;
	public ServerGamePacketListenerImpl connection;
	/** Host internal: the operator level (4 for the op player). */
	public int permissionLevel;
	private int containerCounter;
	@Nullable
	private BlockPos respawnPosition;
	private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
	private final Set<ResourceLocation> knownRecipes = new LinkedHashSet<>();

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
		super(level, name);
		this.server = server;
		setUUID(uuid);
		this.connection = new ServerGamePacketListenerImpl(this);
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	public PlayerAdvancements getAdvancements() {
		return server.getPlayerList().getPlayerAdvancements(this);
	}

	/** Unlocks the recipes the player does not know yet; returns how many were new. */
	public int awardRecipes(Collection<RecipeHolder<?>> recipes) {
		int added = 0;
		for (RecipeHolder<?> recipe : recipes) {
			if (knownRecipes.add(recipe.id())) {
				added++;
				System.out.println("[recipe] " + getName().getString() + " " + recipe.id());
			}
		}
		return added;
	}

	@Nullable
	public BlockPos getRespawnPosition() {
		return respawnPosition;
	}

	public ResourceKey<Level> getRespawnDimension() {
		return respawnDimension;
	}

	/** Sets (or, with a null position, clears) the respawn point, as sleeping in a bed does. */
	public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos position, float angle, boolean forced, boolean sendMessage) {
		respawnPosition = position;
		respawnDimension = position == null ? Level.OVERWORLD : dimension;
	}

	/** This player as a command source, with its operator level. */
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, new Vec3(getX(), getY(), getZ()), serverLevel(), permissionLevel, server);
	}

	/** Moves the player; a change of level moves it between the levels' entities and posts PlayerChangedDimensionEvent. */
	public void teleportTo(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
		ServerLevel from = serverLevel();
		setYRot(yRot);
		setXRot(xRot);
		setPos(x, y, z);
		if (target == from)
			return;
		from.removeEntity(this);
		setLevel(target);
		target.addFreshEntity(this);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), target.dimension()));
	}

	/**
	 * NeoForge: opens the provider's menu. The server menu comes from the provider; the client builds its
	 * own through the menu type with the bytes extraData wrote, then the screen bound to that type.
	 */
	@Override
	public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
		if (provider == null)
			return OptionalInt.empty();
		if (containerMenu != null)
			closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null)
			return OptionalInt.empty();
		containerMenu = menu;
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
		if (extraData != null)
			extraData.accept(buf);
		Minecraft minecraft = Minecraft.getInstance();
		Player client = minecraft.player;
		if (client != null && client.getUUID().equals(getUUID())) {
			AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, client.getInventory(), buf);
			client.containerMenu = clientMenu;
			MenuScreens.create(clientMenu, minecraft, client.getInventory(), provider.getDisplayName());
		}
		return OptionalInt.of(containerCounter);
	}

	/** Closes the server menu only. */
	public void doCloseContainer() {
		super.closeContainer();
	}

	/** Closes the server menu and, for the client's player, the client menu and its screen. */
	@Override
	public void closeContainer() {
		doCloseContainer();
		Minecraft minecraft = Minecraft.getInstance();
		Player client = minecraft.player;
		if (client != null && client.getUUID().equals(getUUID())) {
			if (client.containerMenu != null)
				client.containerMenu.removed(client);
			client.containerMenu = null;
			if (minecraft.screen instanceof MenuAccess<?>)
				minecraft.setScreen(null);
		}
	}

	/**
	 * Host internal (real name): fills this new player from the one it replaces. Only the persistent data's
	 * "PlayerPersisted" sub-tag survives; keepEverything (leaving the End) also keeps the inventory.
	 */
	public void restoreFrom(ServerPlayer that, boolean keepEverything) {
		CompoundTag old = that.getPersistentData();
		if (old.contains("PlayerPersisted"))
			getPersistentData().put("PlayerPersisted", old.getCompound("PlayerPersisted").copy());
		knownRecipes.addAll(that.knownRecipes);
		respawnPosition = that.respawnPosition;
		respawnDimension = that.respawnDimension;
		permissionLevel = that.permissionLevel;
		if (keepEverything) {
			for (int i = 0; i < getInventory().getContainerSize(); i++)
				getInventory().setItem(i, that.getInventory().getItem(i));
			getInventory().selected = that.getInventory().selected;
		}
	}

	@Override
	public CompoundTag saveWithoutId(CompoundTag tag) {
		super.saveWithoutId(tag);
		tag.putString("Recipes", String.join(",", knownRecipes.stream().map(ResourceLocation::toString).toList()));
		return tag;
	}

	@Override
	public void load(CompoundTag tag) {
		super.load(tag);
		for (String id : tag.getString("Recipes").split(",")) {
			if (!id.isEmpty())
				knownRecipes.add(ResourceLocation.parse(id));
		}
	}
}
