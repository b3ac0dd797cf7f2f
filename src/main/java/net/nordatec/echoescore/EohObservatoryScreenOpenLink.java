/*
 * Server-to-client message that tells a player's client to open the observatory screen. openFor
 * builds a Message with a wilderness flag and an overworld weather/night bitmask, and the codec
 * writes it as a boolean and one byte. handle passes the message to the client events class on the
 * main thread. That class stores the values and opens the screen on a later tick. The message type
 * is registered during common setup.
 */
package net.nordatec.echoescore;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EohObservatoryScreenOpenLink {
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new EohObservatoryScreenOpenLink();
        EchoesCoreMod.addNetworkMessage(Message.TYPE, Message.STREAM_CODEC, Message::handle);
    }

    /**
     * Last weather bitmask received on the client; stays 0 until a message arrives.
     */
    public static volatile int clientWeather = 0;

    /**
     * The persistent key the client events class sets and polls.
     */
    public static final String OPEN_FLAG_KEY = "eoh_observatory_open_pages";

    // Bit flags: 1 = raining, 2 = thundering, 4 = night
    public static int weatherCode(ServerPlayer player)
    {
        // Always reads the overworld, whichever dimension the player is in; with no server, the
        // code is 0.
        ServerLevel level = player.getServer() == null ? null : player.getServer().overworld();
        if (level == null) return 0;
        int code = 0;
        if (level.isRaining()) code |= 1;
        if (level.isThundering()) code |= 2;
        // Tick within the day. Night is 12800 through 23199: a day time of 37000 gives 13000,
        // which sets bit 4. Rain plus thunder at night gives 7.
        long t = level.getDayTime() % 24000L;
        if (t >= 12800L && t < 23200L) code |= 4;
        return code;
    }

    public static void openFor(ServerPlayer player, boolean wilderness)
    {
        PacketDistributor.sendToPlayer(
                player,
                new Message(wilderness, weatherCode(player))
        );
    }

    public record Message(boolean wilderness, int weather) implements CustomPacketPayload
    {
        public static final CustomPacketPayload.Type<Message> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("echoes_core", "observatory_open"));

        public static final StreamCodec<FriendlyByteBuf, Message> STREAM_CODEC = StreamCodec.of(
                (buffer, message) ->
                {
                    buffer.writeBoolean(message.wilderness);
                    // Only the low 8 bits are written; codes from weatherCode stay within 0–7, so
                    // readByte returns the same value.
                    buffer.writeByte(message.weather);
                },
                buffer -> new Message(buffer.readBoolean(), buffer.readByte())
        );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type()
        {
            return TYPE;
        }

        public static void handle(Message message, IPayloadContext context)
        {
            // enqueueWork defers to the main thread. The dist check means only a client calls the
            // client events class.
            context.enqueueWork(() ->
            {
                if (FMLEnvironment.dist == Dist.CLIENT)
                {
                    EohObservatoryScreenOpenLinkClientEvents.requestOpen(message.wilderness, message.weather);
                }
            });
        }
    }
}
