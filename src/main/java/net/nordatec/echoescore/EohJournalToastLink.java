/*
 * Registers an empty payload during common setup. Server code then calls notifyNewPage to post a
 * chat line and send that payload, and the client handler plays the cue. Debouncing is tracked per
 * player in persistent data, so it holds per player and not per server.
 */
package net.nordatec.echoescore;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// Tells a player that a new Travelers Journal page was added: a chat line on the server plus an
// empty S2C packet that triggers the client-side cue (EohJournalToastClient).
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EohJournalToastLink {
	/**
	 * Persistent key holding the game time of the last notice; while it is absent it reads as 0,
	 * which means no notice has been sent yet.
	 */
	private static final String LAST_TOAST_KEY = "echoes_core_journal_toast";

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// The payload type must be registered here at setup, before any sendToPlayer can deliver
		// it.
		EchoesCoreMod.addNetworkMessage(Message.TYPE, Message.STREAM_CODEC, Message::handle);
	}

	public static void notifyNewPage(ServerPlayer player) {
		long now = player.level().getGameTime();
		long last = player.getPersistentData().getLong(LAST_TOAST_KEY);
		// at most one notice per player within 10 ticks, so several pages granted together give a single notice
		if (last > 0 && now >= last && now - last < 10) {
			// Example: the last notice was at tick 500, so a call at 505 is skipped and a call at
			// 510 posts. A stored time above the current one fails now >= last, so the notice
			// still posts.
			return;
		}
		player.getPersistentData().putLong(LAST_TOAST_KEY, now);
		player.displayClientMessage(Component.literal("[Travelers Journal] ").withStyle(ChatFormatting.GOLD)
				.append(Component.literal("You have added a new page to your book").withStyle(ChatFormatting.GRAY)),
				false);
		PacketDistributor.sendToPlayer(player, new Message());
	}

	// S2C notify carrying no data.
	public record Message() implements CustomPacketPayload {
		public static final CustomPacketPayload.Type<Message> TYPE = new CustomPacketPayload.Type<>(
				ResourceLocation.fromNamespaceAndPath("echoes_core", "journal_toast"));
		/**
		 * A unit codec writes no bytes and always decodes to this same instance.
		 */
		public static final StreamCodec<FriendlyByteBuf, Message> STREAM_CODEC = StreamCodec.unit(new Message());

		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}

		public static void handle(Message message, IPayloadContext context) {
			// enqueueWork runs the cue on the main thread rather than on the thread that received
			// the packet.
			context.enqueueWork(() -> {
				// never touch client classes on a dedicated server
				if (FMLEnvironment.dist == Dist.CLIENT)
					EohJournalToastClient.show();
			});
		}
	}
}
