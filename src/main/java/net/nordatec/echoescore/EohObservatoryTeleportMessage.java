/*
 * Defines the client-to-server packet carrying page and button as two ints, registered at common
 * setup through EchoesCoreMod.addNetworkMessage. A client calls sendToServer; the server handler
 * runs teleportToPage for the sending player on the main thread. Nothing is validated here, since
 * teleportToPage checks ranges, unlocks and cooldown itself.
 */
package net.nordatec.echoescore;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EohObservatoryTeleportMessage {
    public EohObservatoryTeleportMessage() {}

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new EohObservatoryTeleportMessage();
        EchoesCoreMod.addNetworkMessage(Message.TYPE, Message.STREAM_CODEC, Message::handle);
    }

    public record Message(int page, int button) implements CustomPacketPayload {
        /**
         * Client and server must both register this id for the packet to be routed.
         */
        public static final Type<Message> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("echoes_core", "observatory_teleport"));

        /**
         * The write order page then button must match the read order; Java evaluates constructor
         * arguments left to right, so the first readInt is the page.
         */
        public static final StreamCodec<FriendlyByteBuf, Message> STREAM_CODEC = StreamCodec.of(
                (buffer, msg) -> {
                    buffer.writeInt(msg.page);
                    buffer.writeInt(msg.button);
                },
                buffer -> new Message(buffer.readInt(), buffer.readInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }

        /**
         * enqueueWork moves the teleport onto the main thread; a sender that is not a ServerPlayer
         * is ignored, and the teleport result is dropped.
         */
        public static void handle(final Message message, final IPayloadContext context) {
            context.enqueueWork(() -> {
                if (context.player() instanceof ServerPlayer player)
                    EohObservatoryTeleportLink.teleportToPage(player, message.page, message.button);
            });
        }
    }

    public static void sendToServer(int page, int button) {
        PacketDistributor.sendToServer(new Message(page, button));
    }
}
