/*
 * The mod's entry point. The constructor hooks the deferred registers, the observatory config and
 * the payload registration onto the mod event bus. Payloads are collected from the common setup
 * handlers through addNetworkMessage and handed to NeoForge when it asks for payload handlers.
 * queueServerWork delays an action by a number of server ticks; the two send helpers push the
 * journal pages and the oceanid charge activation to one player's client.
 */
package net.nordatec.echoescore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.nordatec.echoescore.init.EchoesCoreModMenus;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

@Mod("echoes_core")
public class EchoesCoreMod {
	public static final Logger LOGGER = LogManager.getLogger(EchoesCoreMod.class);
	public static final String MODID = "echoes_core";

	/**
	 * Every addNetworkMessage call in this constructor runs before NeoForge fires
	 * RegisterPayloadHandlersEvent, so these two payloads land in MESSAGES while
	 * networkingRegistered is still false.
	 */
	public EchoesCoreMod(IEventBus modEventBus) {
		// Registering the instance puts the @SubscribeEvent tick method on the game bus; without
		// it queued server work would never count down or run.
		NeoForge.EVENT_BUS.register(this);
		// The listener goes on the mod bus, where RegisterPayloadHandlersEvent is fired.
		modEventBus.addListener(this::registerNetworking);
		EchoesCoreModMenus.REGISTRY.register(modEventBus);
		EchoesCoreModVariables.ATTACHMENT_TYPES.register(modEventBus);
		EohObservatoryUnlocks.ATTACHMENT_TYPES.register(modEventBus);
		EohObservatoryConfig.register();
		addNetworkMessage(JournalUnlockedSyncMessage.TYPE, JournalUnlockedSyncMessage.STREAM_CODEC, JournalUnlockedSyncMessage::handleData);
		addNetworkMessage(ItemActivationMessage.TYPE, ItemActivationMessage.STREAM_CODEC, ItemActivationMessage::handleData);
	}

	/**
	 * Flipped once, after the payload registrar has read MESSAGES; from then on addNetworkMessage
	 * refuses new entries.
	 */
	private static boolean networkingRegistered = false;
	/**
	 * Keyed by payload type, so adding the same type twice keeps only the later codec and handler.
	 */
	private static final Map<CustomPacketPayload.Type<?>, NetworkMessage<?>> MESSAGES = new HashMap<>();

	private record NetworkMessage<T extends CustomPacketPayload>(StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
	}

	/**
	 * Entries added after the registrar has read the map would never reach NeoForge, so the call
	 * throws instead of being dropped without notice.
	 */
	public static <T extends CustomPacketPayload> void addNetworkMessage(CustomPacketPayload.Type<T> id, StreamCodec<? extends FriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
		if (networkingRegistered)
			throw new IllegalStateException("Cannot register new network messages after networking has been registered");
		MESSAGES.put(id, new NetworkMessage<>(reader, handler));
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private void registerNetworking(final RegisterPayloadHandlersEvent event) {
		final PayloadRegistrar registrar = event.registrar(MODID);
		// The raw casts are needed because the wildcard in the map value cannot be tied to the
		// key's payload type. playBidirectional registers one codec and one handler for both
		// directions.
		MESSAGES.forEach((id, networkMessage) -> registrar.playBidirectional(id, ((NetworkMessage) networkMessage).reader(), ((NetworkMessage) networkMessage).handler()));
		// Set only after every stored message has been handed to the registrar.
		networkingRegistered = true;
	}

	/**
	 * Each entry pairs an action with its remaining tick count, and tick() lowers that count in
	 * place through setValue.
	 */
	private static final List<Map.Entry<Runnable, Integer>> workQueue = new ArrayList<>();

	/**
	 * A delay of 3 counts 3, 2, 1, 0 and runs on the third post-tick. A delay of 1, 0 or a
	 * negative number runs on the next post-tick, because the first decrement already reaches 0 or
	 * less.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new java.util.AbstractMap.SimpleEntry<>(action, tick));
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		// Due entries are collected first and removed before any action runs. An action that calls
		// queueServerWork therefore adds to workQueue after the forEach has finished, which avoids
		// an ArrayList ConcurrentModificationException.
		List<Map.Entry<Runnable, Integer>> actions = new ArrayList<>();
		workQueue.forEach(work -> {
			work.setValue(work.getValue() - 1);
			if (work.getValue() <= 0)
				actions.add(work);
		});
		workQueue.removeAll(actions);
		actions.forEach(e -> e.getKey().run());
	}

	/**
	 * Sends the complete page set rather than a difference, so the client copy can be replaced as
	 * a whole.
	 */
	public static void sendJournalUnlockedSync(ServerPlayer player, int[] pageIds) {
		PacketDistributor.sendToPlayer(player, new JournalUnlockedSyncMessage(pageIds));
	}

	public static void playOceanidChargeActivation(ServerPlayer player) {
		// The client looks the item up in its item registry by this id, so the namespace and path
		// must match a registered item.
		PacketDistributor.sendToPlayer(player, new ItemActivationMessage(ResourceLocation.fromNamespaceAndPath("eoh", "oceanid_charge")));
	}

	// S2C: the whole set of unlocked journal page ids; the client copy is replaced by it.
	public record JournalUnlockedSyncMessage(int[] pageIds) implements CustomPacketPayload {
		public static final Type<JournalUnlockedSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MODID, "journal_unlocked_sync"));
		/**
		 * A count prefix comes first, then one int per id. The reader sizes its array from that
		 * prefix, so an empty set travels as a single 0.
		 */
		public static final StreamCodec<FriendlyByteBuf, JournalUnlockedSyncMessage> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
			buffer.writeInt(message.pageIds.length);
			for (int id : message.pageIds)
				buffer.writeInt(id);
		}, buffer -> {
			int[] ids = new int[buffer.readInt()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = buffer.readInt();
			return new JournalUnlockedSyncMessage(ids);
		});

		@Override
		public Type<JournalUnlockedSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final JournalUnlockedSyncMessage message, final IPayloadContext context) {
			// Moves the page update off the network thread onto the client main thread.
			context.enqueueWork(() -> TravelersJournalLink.setUnlockedPages(message.pageIds));
		}
	}

	// S2C: shows an item activation (the totem-style card) of the given item on the client.
	public record ItemActivationMessage(ResourceLocation item) implements CustomPacketPayload {
		public static final Type<ItemActivationMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MODID, "item_activation"));
		/**
		 * The id travels as its string form and is parsed back on the client.
		 */
		public static final StreamCodec<FriendlyByteBuf, ItemActivationMessage> STREAM_CODEC = StreamCodec.of((buffer, message) -> buffer.writeUtf(message.item.toString()),
				buffer -> new ItemActivationMessage(ResourceLocation.parse(buffer.readUtf())));

		@Override
		public Type<ItemActivationMessage> type() {
			return TYPE;
		}

		public static void handleData(final ItemActivationMessage message, final IPayloadContext context) {
			context.enqueueWork(() -> Minecraft.getInstance().gameRenderer.displayItemActivation(new ItemStack(BuiltInRegistries.ITEM.get(message.item))));
		}
	}
}
