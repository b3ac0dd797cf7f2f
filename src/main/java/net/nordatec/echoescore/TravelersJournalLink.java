/*
 * Stores each player's unlocked journal page ids as an int array in the server player's persistent
 * data, pushes that array to the client, and shows the allowed pages in a paged screen. Unlocks
 * come from the admin command and from entering certain dimensions; every change rewrites the
 * whole array and calls sendJournalUnlockedSync. On the client, setUnlockedPages replaces the copy
 * that openJournal filters PAGES against, and right-clicking the journal item builds the page list
 * and opens TravelersJournalScreen.
 */
package net.nordatec.echoescore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@net.neoforged.fml.common.EventBusSubscriber(bus = net.neoforged.fml.common.EventBusSubscriber.Bus.MOD)
public class TravelersJournalLink {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new TravelersJournalLink();
	}

	/**
	 * id is the value stored, synced and matched; texture is drawn as the whole page.
	 */
	public record JournalPage(int id, String title, ResourceLocation texture) {}

	/**
	 * List order, not id order, sets the order pages appear in the screen: 105 sits between 101
	 * and 102, so a player with 100 through 105 sees Aecora, Axol & Chief, Axol Tribe, then Axol's
	 * Blessing.
	 */
	private static final List<JournalPage> PAGES = List.of(
			new JournalPage(1, "Observatory Tower", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/observatory_tower.png")),
			new JournalPage(2, "Observatory Block", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/observatory_core.png")),
			new JournalPage(100, "Aecora", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/aecora.png")),
			new JournalPage(101, "Axol & Chief", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/axol_chief.png")),
			new JournalPage(105, "Axol Tribe", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/axol_tribe.png")),
			new JournalPage(102, "Axol's Blessing", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/water_breathing.png")),
			new JournalPage(103, "Triton & Mermaid", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/triton_mermaid.png")),
			new JournalPage(104, "Karkinos", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/karkinos.png")),
			new JournalPage(400, "Astralis", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/astralis.png")),
			new JournalPage(401, "Dracopouik", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/dracopouik.png")),
			new JournalPage(402, "Junkpig & Gropig", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/junkpig.png")),
			new JournalPage(403, "Cyclops & Phantom", ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/cyclops.png"))
	);

	/**
	 * Pages 1 and 2 are always shown whatever is stored, and unlocking them never counts as new.
	 */
	private static final Set<Integer> DEFAULT_UNLOCKED_IDS = Set.of(1, 2);
	/**
	 * Client copy only; until a sync arrives it is empty, so only the default pages show.
	 */
	private static Set<Integer> clientUnlockedPages = new HashSet<>();

	/**
	 * Replaces the whole set, so a lock on the server also removes the id here; duplicate ids
	 * collapse, and ids absent from PAGES are kept but never displayed.
	 */
	public static void setUnlockedPages(int[] ids) {
		clientUnlockedPages.clear();
		for (int id : ids) clientUnlockedPages.add(id);
	}

	@net.neoforged.api.distmarker.OnlyIn(net.neoforged.api.distmarker.Dist.CLIENT)
	private static void openJournal() {
		List<JournalPage> unlocked = new ArrayList<>();
		for (JournalPage page : PAGES) {
			if (DEFAULT_UNLOCKED_IDS.contains(page.id()) || clientUnlockedPages.contains(page.id())) {
				unlocked.add(page);
			}
		}
		// Ids 1 and 2 are in PAGES and always unlocked, so the list always holds at least two
		// pages, and the screen can safely read index 0.
		if (!unlocked.isEmpty()) {
			Minecraft.getInstance().setScreen(new TravelersJournalScreen(unlocked));
		}
	}

	/**
	 * A player who has never unlocked anything has no such key, and CompoundTag.getIntArray then
	 * returns an empty array.
	 */
	public static int[] getUnlockedPages(ServerPlayer player) {
		return player.getPersistentData().getIntArray("echoes_core_journal_unlocked");
	}

	/**
	 * The LinkedHashSet drops duplicates and keeps the stored order, with new ids appended at the
	 * end.
	 */
	public static void unlockPage(ServerPlayer player, int id) {
		java.util.Set<Integer> ids = new java.util.LinkedHashSet<>();
		for (int existing : getUnlockedPages(player)) ids.add(existing);
		// Must be computed before the add below, or contains would always be true. Example: first
		// unlock of 100 is not a default, not stored and is in PAGES, so it is new; a second
		// unlock of 100 rewrites and re-syncs but is not new, and an unknown id like 999 is stored
		// but never new.
		boolean isNew = !DEFAULT_UNLOCKED_IDS.contains(id) && !ids.contains(id)
				&& PAGES.stream().anyMatch(page -> page.id() == id);
		ids.add(id);
		int[] array = ids.stream().mapToInt(Integer::intValue).toArray();
		player.getPersistentData().putIntArray("echoes_core_journal_unlocked", array);
		// Only newly-discovered pages trigger the EOH toast.
		EchoesCoreMod.sendJournalUnlockedSync(player, array);
		if (isNew) {
			EohJournalToastLink.notifyNewPage(player);
		}
	}

	/**
	 * Removing an id that is not stored still rewrites and re-syncs the array; locking 1 or 2 has
	 * no visible effect because the screen always shows defaults.
	 */
	public static void lockPage(ServerPlayer player, int id) {
		java.util.Set<Integer> ids = new java.util.LinkedHashSet<>();
		for (int existing : getUnlockedPages(player)) ids.add(existing);
		ids.remove(id);
		int[] array = ids.stream().mapToInt(Integer::intValue).toArray();
		player.getPersistentData().putIntArray("echoes_core_journal_unlocked", array);
		EchoesCoreMod.sendJournalUnlockedSync(player, array);
	}

	@net.neoforged.api.distmarker.OnlyIn(net.neoforged.api.distmarker.Dist.CLIENT)
	public static class TravelersJournalScreen extends net.minecraft.client.gui.screens.Screen {
		private final List<JournalPage> pages;
		private int index = 0;
		private static final ResourceLocation ARROW_LEFT = ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/arrow_left.png");
		private static final ResourceLocation ARROW_RIGHT = ResourceLocation.fromNamespaceAndPath("echoes_core", "textures/screens/journal/arrow_right.png");
		private static final int PAGE_TEXTURE_SIZE = 512;
		private static final int ARROW_SIZE = 32;
		private net.minecraft.client.gui.components.Button previousButton;
		private net.minecraft.client.gui.components.Button nextButton;

		public TravelersJournalScreen(List<JournalPage> pages) {
			super(net.minecraft.network.chat.Component.literal("Traveler's Journal"));
			this.pages = pages;
		}

		/**
		 * Example: a 427 by 240 scaled window gives min(200, 315) = 200; a tiny window still gets
		 * 64, and large ones cap at the 512 texture size.
		 */
		private int pageSize() {
			// Fit-to-screen book page, leaving 40 px margin vertically and 56 px on each
			// side horizontally so the two arrow buttons can flank it without overlapping.
			return Math.max(64, Math.min(PAGE_TEXTURE_SIZE, Math.min(this.height - 40, this.width - 112)));
		}

		@Override
		protected void init() {
			int cx = this.width / 2;
			int cy = this.height / 2;
			int half = pageSize() / 2;
			int buttonY = cy - ARROW_SIZE / 2;
			// Each arrow sits 8 px outside the page edge; with width 427 and page 200, cx is 213,
			// so left x = 213 - 100 - 32 - 8 = 73 and right x = 213 + 100 + 8 = 321.
			previousButton = addRenderableWidget(new ArrowButton(cx - half - ARROW_SIZE - 8, buttonY, ARROW_LEFT, b -> changePage(-1)));
			nextButton = addRenderableWidget(new ArrowButton(cx + half + 8, buttonY, ARROW_RIGHT, b -> changePage(1)));
			// init runs again on resize and rebuilds both buttons, while index survives, so
			// visibility must be recomputed here.
			updateButtons();
		}

		private void changePage(int direction) {
			// Clamped to the list bounds: with two pages at index 1, pressing next keeps index 1.
			index = Math.max(0, Math.min(pages.size() - 1, index + direction));
			updateButtons();
		}

		/**
		 * Arrows are hidden at the ends rather than drawn past them, so the first page shows no
		 * left arrow and the last no right arrow.
		 */
		private void updateButtons() {
			previousButton.visible = index > 0;
			nextButton.visible = index < pages.size() - 1;
		}

		@Override
		public void renderBackground(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			// The page is drawn here, in the background pass, so that super.render draws the arrow
			// widgets on top of it.
			this.renderTransparentBackground(graphics);
			JournalPage page = pages.get(index);
			int cx = this.width / 2;
			int cy = this.height / 2;
			int s = pageSize();
			// Scales the full 512 by 512 texture down, or up, to the s by s square centred on the
			// screen.
			graphics.blit(page.texture(), cx - s / 2, cy - s / 2, s, s, 0F, 0F, PAGE_TEXTURE_SIZE, PAGE_TEXTURE_SIZE, PAGE_TEXTURE_SIZE, PAGE_TEXTURE_SIZE);
		}

		@Override
		public void render(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
			super.render(graphics, mouseX, mouseY, partialTick);
		}

		@Override
		public boolean isPauseScreen() {
			// The game keeps running while the journal is open.
			return false;
		}

		private static class ArrowButton extends net.minecraft.client.gui.components.Button {
			private final ResourceLocation texture;

			ArrowButton(int x, int y, ResourceLocation texture, OnPress onPress) {
				super(x, y, ARROW_SIZE, ARROW_SIZE, net.minecraft.network.chat.Component.empty(), onPress, DEFAULT_NARRATION);
				this.texture = texture;
			}

			@Override
			public void playDownSound(net.minecraft.client.sounds.SoundManager handler) {
				// Replaces the default button click with the book page-turn sound.
				handler.play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.BOOK_PAGE_TURN, 1.0F));
			}

			@Override
			public void renderWidget(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
				// Dim inactive arrows; brighten hovered or focused; otherwise 0.8 shade.
				float shade = !this.active ? 0.4F : (this.isHoveredOrFocused() ? 1.0F : 0.8F);
				graphics.setColor(shade, shade, shade, 1.0F);
				// The arrow textures are 16 by 16 and are stretched to the 32 px button.
				graphics.blit(texture, this.getX(), this.getY(), this.getWidth(), this.getHeight(), 0F, 0F, 16, 16, 16, 16);
				// Resets the tint so anything drawn after this button is not shaded.
				graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
		}
	}

	@net.neoforged.fml.common.EventBusSubscriber
	private static class TravelersJournalLinkForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@SubscribeEvent
		public static void onRegisterCommands(RegisterCommandsEvent event) {
			// Builds /eoh journal unlock|lock <player> <id>, needing permission level 4; id is any
			// integer with no range check, so ids missing from PAGES are stored as well.
			event.getDispatcher().register(
					net.minecraft.commands.Commands.literal("eoh")
					.requires(s -> s.hasPermission(4))
					.then(net.minecraft.commands.Commands.literal("journal")
						.then(net.minecraft.commands.Commands.literal("unlock")
							.then(net.minecraft.commands.Commands.argument("player", net.minecraft.commands.arguments.EntityArgument.player())
								.then(net.minecraft.commands.Commands.argument("id", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
									.executes(ctx -> {
										ServerPlayer target = net.minecraft.commands.arguments.EntityArgument.getPlayer(ctx, "player");
										int id = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(ctx, "id");
										unlockPage(target, id);
										// The true flag also broadcasts the message to other
										// operators.
										ctx.getSource().sendSuccess(
										() -> net.minecraft.network.chat.Component.literal("Unlocked journal page " + id + " for " + target.getName().getString()),
												true);
										return 1;
									})))
						)
							.then(net.minecraft.commands.Commands.literal("lock")
								.then(net.minecraft.commands.Commands.argument("player", net.minecraft.commands.arguments.EntityArgument.player())
									.then(net.minecraft.commands.Commands.argument("id", com.mojang.brigadier.arguments.IntegerArgumentType.integer())
										.executes(ctx -> {
											ServerPlayer target = net.minecraft.commands.arguments.EntityArgument.getPlayer(ctx, "player");
											int id = com.mojang.brigadier.arguments.IntegerArgumentType.getInteger(ctx, "id");
											lockPage(target, id);
											ctx.getSource().sendSuccess(() -> net.minecraft.network.chat.Component.literal("Locked journal page " + id + " for " + target.getName().getString()), true);
											return 1;
										})))
							)
					)
			);
		}

		@SubscribeEvent
		public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
			// Without this the client copy stays empty after joining and only pages 1 and 2 would
			// show.
			if (event.getEntity() instanceof ServerPlayer serverPlayer) {
				// Send unlocked journal pages to the client on login
				EchoesCoreMod.sendJournalUnlockedSync(serverPlayer, getUnlockedPages(serverPlayer));
			}
		}

		@SubscribeEvent
		public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
			// Only the server holds the stored array, so client-side events are ignored.
			if (event.getEntity().level().isClientSide())
				return;
			if (event.getEntity() instanceof ServerPlayer serverPlayer) {
				// Get dimension id the player is going TO
				ResourceLocation to = event.getTo().location(); 
				// Unlock Aecora pages
				if (to.equals(ResourceLocation.fromNamespaceAndPath("eoh", "aecora"))) {
					// Runs on every arrival, not just the first; each call saves and syncs on its
					// own, so three syncs go out, while the toast fires only for pages not already
					// stored.
					unlockPage(serverPlayer, 100);
					unlockPage(serverPlayer, 101);
					unlockPage(serverPlayer, 105); /* Axols Tribe Page*/
				}
				// Unlock Astralis pages
				if (to.equals(ResourceLocation.fromNamespaceAndPath("eoh", "astralis"))) { unlockPage(serverPlayer, 400); unlockPage(serverPlayer, 401); unlockPage(serverPlayer, 402); unlockPage(serverPlayer, 403); }
			}
		}

		@SubscribeEvent
		public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
			Player player = event.getEntity();
			net.minecraft.world.item.ItemStack stack = event.getItemStack();
			// Match the journal item by its registry id
			ResourceLocation regKey = BuiltInRegistries.ITEM.getKey(stack.getItem());
			// The journal is recognised purely by this registry key, so any item with that id
			// opens it.
			if (regKey != null && regKey.equals(ResourceLocation.fromNamespaceAndPath("eoh", "travelers_journal"))) {
				// The screen can only open on the client; on the server this handler does nothing.
				if (player.level().isClientSide()) {
					openJournal();
				}
			}
		}
	}

}
