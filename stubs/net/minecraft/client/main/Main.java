// Stand-in for Minecraft's client Main (the host is not rebuilt here): loads the mod as FML does,
// starts the integrated server with one operator player, then reads console lines, one game action each.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.lwjgl.glfw.GLFW;

import io.netty.buffer.Unpooled;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Boots the mod and an integrated server with one operator player, then runs one game action per
 * console line; Minecraft's client Main instead parses launch options and opens the game window.
 */
public class Main {
	public static final String PLAYER_NAME = "Dev";
	public static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(PLAYER_NAME.getBytes(StandardCharsets.UTF_8));
	private static final String MOD_PACKAGE = "net.nordatec.echoescore";

	public final Path gameDir;
	public final IEventBus modBus = BusBuilder.builder().build();
	public final MinecraftServer server;
	public final Minecraft minecraft = Minecraft.getInstance();
	public final Commands commands = new Commands();

	public static void main(String[] args) throws IOException {
		Main game = boot(Paths.get(args.length > 0 ? args[0] : "run"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;)
			game.run(line);
		System.out.println("[game] end of input, stopping");
	}

	/** Loads the mod, starts the integrated server and logs the player in, as the real host does. */
	public static Main boot(Path gameDir) {
		return new Main(gameDir);
	}

	private Main(Path gameDir) {
		this.gameDir = gameDir.toAbsolutePath();
		CompanionContent.register();
		List<Class<?>> modClasses = scanModClasses();
		// construct the @Mod class with the mod bus
		ModContainer container = new ModContainer();
		ModLoadingContext.get().setActiveContainer(container);
		for (Class<?> c : modClasses)
			if (c.isAnnotationPresent(Mod.class))
				construct(c);
		for (Class<?> c : modClasses) {
			EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
			if (sub != null && Arrays.asList(sub.value()).contains(FMLEnvironment.dist))
				(sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
		}
		// Only these six registries get a RegisterEvent, whereas NeoForge posts one for every
		// registry.
		for (ResourceKey<?> key : List.of(Registries.ITEM, Registries.BLOCK, Registries.ENTITY_TYPE, Registries.SOUND_EVENT, Registries.MENU, NeoForgeRegistries.Keys.ATTACHMENT_TYPES))
			modBus.post(new RegisterEvent((ResourceKey) key, BuiltInRegistries.byKey(key)));
		// Every config, SERVER ones included, loads here from config/ before setup; NeoForge loads
		// SERVER configs per world from its serverconfig folder when a server starts.
		for (ModConfig config : container.getConfigs())
			config.spec().load(this.gameDir.resolve("config").resolve(config.fileName()));
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new RegisterPayloadHandlersEvent());
		modBus.post(new RegisterKeyMappingsEvent());
		modBus.post(new RegisterMenuScreensEvent());
		ModLoadingContext.get().setActiveContainer(null);
		// the integrated server
		server = new MinecraftServer();
		CompanionContent.createLevels(server);
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
		minecraft.setSingleplayerServer(server);
		// the server ticks its levels before it handles the client's connection, so a player never joins at game time 0
		server.tickServer();
		login();
		System.out.println("[game] echoes_core loaded; " + PLAYER_NAME + " joined " + player().level().dimension().location());
	}

	private void construct(Class<?> modClass) {
		try {
			// Only a public constructor taking just an IEventBus works here; NeoForge also accepts
			// a no-argument constructor and can pass the ModContainer and Dist in any order.
			Constructor<?> ctor = modClass.getConstructor(IEventBus.class);
			ctor.newInstance(modBus);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
		}
	}

	/** Finds the mod's classes on the class path, as FML scans a mod file. */
	private static List<Class<?>> scanModClasses() {
		List<Class<?>> found = new ArrayList<>();
		String dir = MOD_PACKAGE.replace('.', '/');
		try {
			Enumeration<URL> roots = Main.class.getClassLoader().getResources(dir);
			while (roots.hasMoreElements()) {
				Path root = Paths.get(roots.nextElement().toURI());
				try (Stream<Path> files = Files.walk(root)) {
					for (Path p : (Iterable<Path>) files::iterator) {
						String rel = root.relativize(p).toString().replace(File.separatorChar, '/');
						if (rel.endsWith(".class"))
							found.add(Class.forName(MOD_PACKAGE + "." + rel.substring(0, rel.length() - 6).replace('/', '.'), false, Main.class.getClassLoader()));
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot scan the mod's classes", e);
		}
		return found;
	}

	public ServerPlayer player() {
		return server.getPlayerList().getPlayerByName(PLAYER_NAME);
	}

	private void login() {
		ServerLevel overworld = server.overworld();
		minecraft.setLevelAndPlayer(new ClientLevel(overworld.dimension(), overworld.dimensionType()), null);
		LocalPlayer local = new LocalPlayer(minecraft.level, PLAYER_NAME, PLAYER_UUID);
		minecraft.setLevelAndPlayer(minecraft.level, local);
		ServerPlayer player = server.getPlayerList().placeNewPlayer(PLAYER_NAME, PLAYER_UUID);
		player.permissionLevel = 4;
		syncClient();
	}

	/** The client follows the server player: its level and position. */
	private void syncClient() {
		ServerPlayer player = player();
		LocalPlayer local = minecraft.player;
		if (player == null || local == null)
			return;
		if (minecraft.level.dimension() != player.level().dimension()) {
			minecraft.setLevelAndPlayer(new ClientLevel(player.level().dimension(), player.level().dimensionType()), local);
			local.setLevel(minecraft.level);
		}
		// Only the level and position follow the server player; unlike the game's sync, inventory,
		// rotation and health are not copied to the client player.
		local.setPos(player.getX(), player.getY(), player.getZ());
	}

	/** Runs one console line; errors print one line and the game goes on. */
	public void run(String line) {
		line = line.strip();
		if (line.isEmpty() || line.startsWith("#"))
			return;
		try {
			dispatch(line);
		} catch (RuntimeException e) {
			System.out.println("[error] " + (e.getMessage() != null ? e.getMessage() : e.toString()));
		}
		syncClient();
	}

	private void dispatch(String line) {
		String[] a = line.split("\\s+");
		ServerPlayer player = player();
		switch (a[0]) {
			case "console" -> commands.performPrefixedCommand(server.createCommandSourceStack(), line.substring(7).strip());
			case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
			case "give", "hold" -> {
				ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
				if (a[0].equals("hold")) {
					// what the hand held moves to another slot
					ItemStack old = player.getMainHandItem();
					player.getInventory().setItem(player.getInventory().selected, stack);
					player.getInventory().add(old);
				} else
					player.getInventory().add(stack);
			}
			case "inv" -> printInventory(player);
			case "interact" -> {
				Entity target = entityNear(player, a[1], a.length > 2 && a[2].equals("tame"));
				// Only the server-side event is posted, and the entity's own interaction never
				// runs. The game fires EntityInteract on both sides and then lets the entity
				// handle the click unless it is cancelled.
				NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
			}
			case "pickup" -> {
				ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
				new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack).playerTouch(player);
			}
			case "craft" -> {
				ItemStack stack = new ItemStack(item(a[1]));
				player.getInventory().add(stack.copy());
				// The result appears with no recipe, ingredients or grid; the game fires this
				// event from the crafting result slot with the crafting container, not the
				// player's inventory.
				NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack, player.getInventory()));
			}
			case "use" -> {
				LocalPlayer local = clientHolding(player);
				NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(local, InteractionHand.MAIN_HAND));
				NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
			}
			case "useon" -> {
				ResourceLocation key = ResourceLocation.parse(a[1]);
				if (!BuiltInRegistries.BLOCK.containsKey(key))
					throw new IllegalArgumentException("Unknown block " + a[1]);
				Block block = BuiltInRegistries.BLOCK.get(key);
				BlockPos pos = inFront(player);
				player.level().setBlock(pos, block.defaultBlockState(), 3);
				minecraft.level.setBlock(pos, block.defaultBlockState(), 3);
				LocalPlayer local = clientHolding(player);
				PlayerInteractEvent.RightClickBlock clientEvent = new PlayerInteractEvent.RightClickBlock(local, InteractionHand.MAIN_HAND, pos, Direction.SOUTH);
				NeoForge.EVENT_BUS.post(clientEvent);
				if (clientEvent.isCanceled())
					return;
				PlayerInteractEvent.RightClickBlock serverEvent = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, Direction.SOUTH);
				NeoForge.EVENT_BUS.post(serverEvent);
				// Without a cancel, only the companion's handler runs; the block's own use and the
				// held item's useOn, which the game would try, are skipped.
				if (!serverEvent.isCanceled())
					CompanionContent.useBlock(player, pos);
			}
			case "menu" -> {
				ResourceLocation key = ResourceLocation.parse(a[1]);
				if (!BuiltInRegistries.MENU.containsKey(key))
					throw new IllegalArgumentException("Unknown menu " + a[1]);
				MenuType<?> type = BuiltInRegistries.MENU.get(key);
				BlockPos pos = inFront(player);
				player.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal(a[1]);
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player opener) {
						RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
						buf.writeBlockPos(pos);
						return type.create(id, inventory, buf);
					}
				}, buf -> buf.writeBlockPos(pos));
			}
			case "kill" -> {
				int n = a.length > 2 ? Integer.parseInt(a[2]) : 1;
				for (int i = 0; i < n; i++) {
					Entity target = entityNear(player, a[1], false);
					// The target is discarded rather than killed, so no LivingDeathEvent, drops or
					// experience follow, unlike a real kill.
					target.discard();
					CompanionContent.killed(player, target);
				}
				System.out.println("[kill] " + PLAYER_NAME + " killed " + n + " " + a[1]);
			}
			case "data" -> System.out.println("[data] " + player.getPersistentData());
			case "travel" -> {
				ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[1])));
				if (level == null)
					throw new IllegalArgumentException("Unknown dimension " + a[1]);
				double x = a.length > 4 ? Double.parseDouble(a[2]) : player.getX();
				double z = a.length > 4 ? Double.parseDouble(a[4]) : player.getZ();
				double y = a.length > 4 ? Double.parseDouble(a[3]) : level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
				player.teleportTo(level, x, y, z, player.getYRot(), player.getXRot());
			}
			case "advancement" -> {
				var holder = server.getAdvancements().get(ResourceLocation.parse(a[1]));
				if (holder == null)
					throw new IllegalArgumentException("Unknown advancement " + a[1]);
				player.getAdvancements().awardAll(holder);
			}
			// The player respawns without dying, so no death event or death drops occur.
			case "die" -> server.getPlayerList().respawn(player);
			case "relog" -> {
				server.getPlayerList().remove(player);
				login();
			}
			case "key" -> key(a[1]);
			case "click" -> {
				double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]);
				minecraft.renderFrame((int) x, (int) y);
				if (minecraft.screen != null)
					minecraft.screen.mouseClicked(x, y, 0);
			}
			case "scroll" -> {
				double x = Double.parseDouble(a[1]), y = Double.parseDouble(a[2]);
				minecraft.renderFrame((int) x, (int) y);
				if (minecraft.screen != null)
					minecraft.screen.mouseScrolled(x, y, 0, Double.parseDouble(a[3]));
			}
			case "wait" -> {
				long end = System.currentTimeMillis() + Long.parseLong(a[1]);
				do {
					minecraft.renderFrame(-1, -1);
					sleep();
				} while (System.currentTimeMillis() < end);
			}
			case "screen" -> {
				var graphics = minecraft.renderFrame(-1, -1);
				System.out.println("[screen] " + (minecraft.screen == null ? "none (HUD)" : minecraft.screen.getClass().getName()));
				graphics.log().forEach(l -> System.out.println("  " + l));
			}
			default -> {
				if (!line.startsWith("/"))
					throw new IllegalArgumentException("Unknown line: " + line);
				commands.performPrefixedCommand(player.createCommandSourceStack(), line);
			}
		}
	}

	/** The block position in front of the player, where a block is placed or opened. */
	private static BlockPos inFront(ServerPlayer player) {
		BlockPos feet = player.blockPosition();
		return new BlockPos(feet.getX(), feet.getY(), feet.getZ() - 1);
	}

	/** The client player, holding what the server player holds in the main hand. */
	private LocalPlayer clientHolding(ServerPlayer player) {
		LocalPlayer local = minecraft.player;
		local.getInventory().setItem(local.getInventory().selected, player.getMainHandItem().copy());
		return local;
	}

	private static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			server.tickServer();
			minecraft.tick();
			syncClient();
		}
	}

	private static net.minecraft.world.item.Item item(String id) {
		ResourceLocation key = ResourceLocation.parse(id);
		if (!BuiltInRegistries.ITEM.containsKey(key))
			throw new IllegalArgumentException("Unknown item " + id);
		return BuiltInRegistries.ITEM.get(key);
	}

	private Entity entityNear(ServerPlayer player, String id, boolean tame) {
		ResourceLocation key = ResourceLocation.parse(id);
		if (!BuiltInRegistries.ENTITY_TYPE.containsKey(key))
			throw new IllegalArgumentException("Unknown entity " + id);
		EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(key);
		for (Entity e : player.level().getAllEntities())
			if (e.getType() == type && e != player && e.getBoundingBox().inflate(6).contains(player.getX(), player.getY(), player.getZ())
					&& (!(e instanceof TamableAnimal animal) || animal.isTame() == tame))
				return e;
		Entity e = type.create(player.level());
		e.setPos(player.getX() + 1, player.getY(), player.getZ());
		if (tame && e instanceof TamableAnimal animal)
			animal.setTame(true, false);
		player.level().addFreshEntity(e);
		return e;
	}

	private void key(String name) {
		int code = switch (name) {
			case "escape" -> GLFW.GLFW_KEY_ESCAPE;
			case "enter" -> GLFW.GLFW_KEY_ENTER;
			case "left" -> GLFW.GLFW_KEY_LEFT;
			case "right" -> GLFW.GLFW_KEY_RIGHT;
			case "a" -> GLFW.GLFW_KEY_A;
			case "d" -> GLFW.GLFW_KEY_D;
			default -> {
				if (name.length() == 1 && name.charAt(0) >= '1' && name.charAt(0) <= '6')
					yield GLFW.GLFW_KEY_1 + name.charAt(0) - '1';
				throw new IllegalArgumentException("Unknown key " + name);
			}
		};
		if (minecraft.screen != null) {
			// Only keyPressed reaches a screen; the game also sends keyReleased and, for printable
			// keys, charTyped.
			minecraft.screen.keyPressed(code, 0, 0);
		} else {
			// The key is pressed for a single client tick and then released, whereas in the game
			// it stays down for as long as it is held.
			KeyMapping.press(code);
			minecraft.tick();
			KeyMapping.release(code);
		}
	}

	private static void printInventory(ServerPlayer player) {
		var inv = player.getInventory();
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack s = inv.getItem(i);
			if (s.isEmpty())
				continue;
			StringBuilder b = new StringBuilder("[inv] slot " + i + ": " + s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem()));
			var name = s.get(net.minecraft.core.component.DataComponents.CUSTOM_NAME);
			if (name != null)
				b.append(" name=\"").append(name.getString()).append('"');
			var tracker = s.get(net.minecraft.core.component.DataComponents.LODESTONE_TRACKER);
			if (tracker != null)
				b.append(" lodestone=").append(tracker.target().map(Object::toString).orElse("none"));
			var data = s.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
			if (data != null)
				b.append(" data=").append(data.copyTag());
			System.out.println(b);
		}
	}
}
