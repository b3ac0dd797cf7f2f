/*
 * Network payload for a click on one of the Aecora reputation quest cards, carrying the button
 * index and the menu's block position. On the server the handler queues the action onto the main
 * thread, which starts the quest matching the index (0–5), provided that position is loaded.
 */
package net.nordatec.echoescore.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.nordatec.echoescore.EchoesCoreMod;
import net.nordatec.echoescore.procedures.ARQuest1Procedure;
import net.nordatec.echoescore.procedures.ARQuest2Procedure;
import net.nordatec.echoescore.procedures.ARQuest3Procedure;
import net.nordatec.echoescore.procedures.ARQuest4Procedure;
import net.nordatec.echoescore.procedures.ARQuest5Procedure;
import net.nordatec.echoescore.procedures.ARQuest6Procedure;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record AecoraReputationGUIButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<AecoraReputationGUIButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("echoes_core", "aecora_reputation_gui_buttons"));
	/**
	 * The four ints are written and read in record order, so the read order here must match the
	 * constructor.
	 */
	public static final StreamCodec<FriendlyByteBuf, AecoraReputationGUIButtonMessage> STREAM_CODEC = StreamCodec.of((buffer, message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, buffer -> new AecoraReputationGUIButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<AecoraReputationGUIButtonMessage> type() {
		return TYPE;
	}

	/**
	 * enqueueWork moves the call off the network thread onto the main game thread.
	 */
	public static void handleData(final AecoraReputationGUIButtonMessage message, final IPayloadContext context) {
		context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		// Returns early when the chunk at the menu's position is not loaded.
		if (!world.hasChunkAt(new BlockPos(x, y, z)))
			return;
		// Each quest procedure closes the menu itself.
		if (buttonID == 0) {
			ARQuest1Procedure.execute(entity);
		}
		if (buttonID == 1) {
			ARQuest2Procedure.execute(entity);
		}
		if (buttonID == 2) {
			ARQuest3Procedure.execute(entity);
		}
		if (buttonID == 3) {
			ARQuest4Procedure.execute(entity);
		}
		if (buttonID == 4) {
			ARQuest5Procedure.execute(entity);
		}
		if (buttonID == 5) {
			ARQuest6Procedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		// Registers this payload's codec and handler through the mod's shared helper during common
		// setup.
		EchoesCoreMod.addNetworkMessage(AecoraReputationGUIButtonMessage.TYPE, AecoraReputationGUIButtonMessage.STREAM_CODEC, AecoraReputationGUIButtonMessage::handleData);
	}
}
