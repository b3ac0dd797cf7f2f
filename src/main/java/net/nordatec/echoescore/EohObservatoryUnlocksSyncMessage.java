/*
 * Defines the network payload that carries a whole PlayerData from server to client. The payload
 * is encoded as the tag from writeNBT and decoded into a new PlayerData. It is registered with the
 * mod's network helper on common setup. sendTo sends it to one player, and handle queues the copy
 * into the client attachment on the main thread.
 */
package net.nordatec.echoescore;

import net.minecraft.network.FriendlyByteBuf;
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

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)

public class EohObservatoryUnlocksSyncMessage {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {

		new EohObservatoryUnlocksSyncMessage();
		EchoesCoreMod.addNetworkMessage(Message.TYPE, Message.STREAM_CODEC, Message::handle);

	}

	public static void sendTo(ServerPlayer player, EohObservatoryUnlocks.PlayerData data) {

		PacketDistributor.sendToPlayer(player, new Message(data));

	}

	public record Message(EohObservatoryUnlocks.PlayerData data) implements CustomPacketPayload {

		public static final CustomPacketPayload.Type<Message> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("echoes_core", "observatory_unlocks_sync"));

		/**
		 * The encoder and decoder share writeNBT and readNBT, so any field added to those methods
		 * travels in the packet too. The decoder always builds a separate PlayerData, never the
		 * receiver's live one.
		 */
		public static final StreamCodec<FriendlyByteBuf, Message> STREAM_CODEC = StreamCodec.of((buffer, message) -> buffer.writeNbt(message.data.writeNBT()), buffer -> {

			EohObservatoryUnlocks.PlayerData data = new EohObservatoryUnlocks.PlayerData();
			data.readNBT(buffer.readNbt());
			return new Message(data);

		});

		@Override

		public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}

		public static void handle(Message message, IPayloadContext context) {

			// enqueueWork moves the copy off the network thread. The dist check keeps the
			// client-only class from being touched on a dedicated server.
			context.enqueueWork(() -> {

				if (FMLEnvironment.dist == Dist.CLIENT)
					EohObservatoryUnlocksSyncClient.apply(message.data);

			});

		}

	}

}
