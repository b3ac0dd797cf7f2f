/*
 * Network payload for the dialogue-off key, carrying an action type and a press duration. The
 * handler queues the action onto the main thread, which then runs the key-press procedure when the
 * action type is 0, provided the player's position is loaded.
 */
package net.nordatec.echoescore.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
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
import net.nordatec.echoescore.procedures.KeybindDialogueOffOnKeyPressedProcedure;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public record KeybindDialogueOffMessage(int actionType, int pressedms) implements CustomPacketPayload {
	public static final Type<KeybindDialogueOffMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("echoes_core", "keybinddialogueoff"));
	/**
	 * Both ints travel as variable-length ints in record order, so the field order here must match
	 * the constructor.
	 */
	public static final StreamCodec<FriendlyByteBuf, KeybindDialogueOffMessage> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT, KeybindDialogueOffMessage::actionType, ByteBufCodecs.VAR_INT,
			KeybindDialogueOffMessage::pressedms, KeybindDialogueOffMessage::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	/**
	 * enqueueWork moves the call off the network thread onto the main game thread, where world
	 * access is expected.
	 */
	public static void handle(KeybindDialogueOffMessage message, final IPayloadContext context) {
		context.enqueueWork(() -> pressAction(context.player(), message.actionType, message.pressedms));
	}

	public static void pressAction(Player entity, int type, int pressedms) {
		Level world = entity.level();
		// Returns early when the chunk at the player's block position is not loaded, so the
		// procedure never runs against an unloaded area.
		if (!world.hasChunkAt(entity.blockPosition()))
			return;
		// Only action type 0 triggers the procedure; any other value does nothing.
		if (type == 0) {
			KeybindDialogueOffOnKeyPressedProcedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		// Registers this payload's codec and handler through the mod's shared helper during common
		// setup.
		EchoesCoreMod.addNetworkMessage(KeybindDialogueOffMessage.TYPE, KeybindDialogueOffMessage.STREAM_CODEC, KeybindDialogueOffMessage::handle);
	}
}
