/*
 * Keeps a per-player set of dialogue, reputation and quest values as a serializable data
 * attachment and mirrors it to that player's client. On login, respawn and dimension change the
 * server copy is written to NBT, sent in a PlayerVariablesSyncMessage, and read back into the
 * client player's attachment. On player clone every field is copied into a fresh instance so the
 * values carry over to the new entity. The sync payload is registered during common setup, and
 * saving and syncing share the same NBT keys, so a new field has to be added to the field list,
 * both NBT methods and clonePlayer.
 */
package net.nordatec.echoescore.network;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.nordatec.echoescore.EchoesCoreMod;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EchoesCoreModVariables {
	/**
	 * Like any deferred register, this one must be added to the mod event bus for PLAYER_VARIABLES
	 * to resolve.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "echoes_core");
	/**
	 * serializable makes the attachment save and load through the NBT methods of PlayerVariables,
	 * and the supplier gives each player a fresh default instance the first time getData is
	 * called.
	 */
	public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).build());
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Registers the sync payload with its codec and handler during common setup, before any
		// player can join.
		EchoesCoreMod.addNetworkMessage(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
	}

	/**
	 * No bus is named, so these handlers listen on the game event bus rather than the mod bus.
	 */
	@EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			// Only a ServerPlayer can be sent a packet, so any other entity is skipped.
			if (!(event.getEntity() instanceof ServerPlayer player))
				return;
			player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
		}

		/**
		 * Respawn follows the clone below, so the values sent here are the copied ones.
		 */
		@SubscribeEvent
		public static void onPlayerRespawnedSyncPlayerVariables(PlayerEvent.PlayerRespawnEvent event) {
			if (!(event.getEntity() instanceof ServerPlayer player))
				return;
			player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
		}

		/**
		 * The values are resent after a dimension change so the client copy matches the server
		 * again.
		 */
		@SubscribeEvent
		public static void onPlayerChangedDimensionSyncPlayerVariables(PlayerEvent.PlayerChangedDimensionEvent event) {
			if (!(event.getEntity() instanceof ServerPlayer player))
				return;
			player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
		}

		/**
		 * Fires when the server replaces a player entity. Without this copy, the new entity would
		 * start from the attachment defaults.
		 */
		@SubscribeEvent
		public static void clonePlayer(PlayerEvent.Clone event) {
			PlayerVariables original = event.getOriginal().getData(PLAYER_VARIABLES);
			// A new instance is filled field by field rather than reusing the original, so the old
			// and new entities never share one mutable object.
			PlayerVariables clone = new PlayerVariables();
			clone.dialogue_in = original.dialogue_in;
			clone.dialogue_locutor = original.dialogue_locutor;
			clone.reput_locutor = original.reput_locutor;
			clone.Cooldown_mount = original.Cooldown_mount;
			clone.reput_in = original.reput_in;
			clone.dialoguetxt = original.dialoguetxt;
			clone.dialogue_wait = original.dialogue_wait;
			clone.dialoguetextsecond = original.dialoguetextsecond;
			clone.reputation_level_aecora = original.reputation_level_aecora;
			clone.reputation_quest_aecora_selected = original.reputation_quest_aecora_selected;
			clone.reputation_quest_aecora_in = original.reputation_quest_aecora_in;
			clone.quest_fishing_number = original.quest_fishing_number;
			clone.quest_triton_kills = original.quest_triton_kills;
			clone.quest_karkinos_kill = original.quest_karkinos_kill;
			clone.quest_axol_deliver = original.quest_axol_deliver;
			clone.quest_fishing_nb = original.quest_fishing_nb;
			clone.quest_triton_kill = original.quest_triton_kill;
			// Every field is copied whether or not the player died, so death keeps all dialogue,
			// reputation and quest values.
			event.getEntity().setData(PLAYER_VARIABLES, clone);
		}
	}

	/**
	 * Holds the values as public mutable fields that other code reads and writes directly; numeric
	 * values are all stored as doubles.
	 */
	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		public boolean dialogue_in = false;
		public double dialogue_locutor = 0.0;
		public double reput_locutor = 0;
		public double Cooldown_mount = 0;
		public boolean reput_in = false;
		/**
		 * The default text contains literal double-quote characters as part of the string.
		 */
		public String dialoguetxt = "\"Hello !\"";
		public boolean dialogue_wait = false;
		public String dialoguetextsecond = "\"\"";
		public double reputation_level_aecora = 0.0;
		public double reputation_quest_aecora_selected = 0.0;
		public boolean reputation_quest_aecora_in = false;
		public double quest_fishing_number = 0.0;
		public double quest_triton_kills = 0.0;
		public boolean quest_karkinos_kill = false;
		public boolean quest_axol_deliver = false;
		public double quest_fishing_nb = 0.0;
		public double quest_triton_kill = 0.0;

		/**
		 * Keys are string literals matching the field names. deserializeNBT must read exactly the
		 * same keys, or loaded values fall back to type defaults.
		 */
		@Override
		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putBoolean("dialogue_in", dialogue_in);
			nbt.putDouble("dialogue_locutor", dialogue_locutor);
			nbt.putDouble("reput_locutor", reput_locutor);
			nbt.putDouble("Cooldown_mount", Cooldown_mount);
			nbt.putBoolean("reput_in", reput_in);
			nbt.putString("dialoguetxt", dialoguetxt);
			nbt.putBoolean("dialogue_wait", dialogue_wait);
			nbt.putString("dialoguetextsecond", dialoguetextsecond);
			nbt.putDouble("reputation_level_aecora", reputation_level_aecora);
			nbt.putDouble("reputation_quest_aecora_selected", reputation_quest_aecora_selected);
			nbt.putBoolean("reputation_quest_aecora_in", reputation_quest_aecora_in);
			nbt.putDouble("quest_fishing_number", quest_fishing_number);
			nbt.putDouble("quest_triton_kills", quest_triton_kills);
			nbt.putBoolean("quest_karkinos_kill", quest_karkinos_kill);
			nbt.putBoolean("quest_axol_deliver", quest_axol_deliver);
			nbt.putDouble("quest_fishing_nb", quest_fishing_nb);
			nbt.putDouble("quest_triton_kill", quest_triton_kill);
			return nbt;
		}

		/**
		 * A missing key is not an error: the CompoundTag getters return the type's zero value.
		 * Data saved before a field existed therefore loads with that value rather than the field
		 * initializer.
		 */
		@Override
		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			dialogue_in = nbt.getBoolean("dialogue_in");
			dialogue_locutor = nbt.getDouble("dialogue_locutor");
			reput_locutor = nbt.getDouble("reput_locutor");
			Cooldown_mount = nbt.getDouble("Cooldown_mount");
			reput_in = nbt.getBoolean("reput_in");
			dialoguetxt = nbt.getString("dialoguetxt");
			dialogue_wait = nbt.getBoolean("dialogue_wait");
			dialoguetextsecond = nbt.getString("dialoguetextsecond");
			reputation_level_aecora = nbt.getDouble("reputation_level_aecora");
			reputation_quest_aecora_selected = nbt.getDouble("reputation_quest_aecora_selected");
			reputation_quest_aecora_in = nbt.getBoolean("reputation_quest_aecora_in");
			quest_fishing_number = nbt.getDouble("quest_fishing_number");
			quest_triton_kills = nbt.getDouble("quest_triton_kills");
			quest_karkinos_kill = nbt.getBoolean("quest_karkinos_kill");
			quest_axol_deliver = nbt.getBoolean("quest_axol_deliver");
			quest_fishing_nb = nbt.getDouble("quest_fishing_nb");
			quest_triton_kill = nbt.getDouble("quest_triton_kill");
		}

		/**
		 * Sends the whole object, not just changed fields. On a non-server entity it does nothing.
		 */
		public void syncPlayerVariables(Entity entity) {
			if (entity instanceof ServerPlayer serverPlayer)
				PacketDistributor.sendToPlayer(serverPlayer, new PlayerVariablesSyncMessage(this));
		}
	}

	/**
	 * Carries a full PlayerVariables object: the live server instance when sent, and a freshly
	 * built instance when decoded.
	 */
	public record PlayerVariablesSyncMessage(PlayerVariables data) implements CustomPacketPayload {
		public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("echoes_core", "player_variables_sync"));
		/**
		 * Encoding writes one NBT compound. Decoding builds a default instance and overwrites it
		 * from that compound, so both ends depend on the same keys.
		 */
		public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of(
				(RegistryFriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> buffer.writeNbt(message.data.serializeNBT(buffer.registryAccess())),
				(RegistryFriendlyByteBuf buffer) -> {
					PlayerVariablesSyncMessage message = new PlayerVariablesSyncMessage(new PlayerVariables());
					message.data.deserializeNBT(buffer.registryAccess(), buffer.readNbt());
					return message;
				});

		@Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// Only clientbound copies are applied; a payload arriving on the server is dropped.
			if (context.flow() == PacketFlow.CLIENTBOUND && message.data != null) {
				// The work runs on the main thread. Values are copied into the player's existing
				// attachment by serializing then deserializing rather than replacing the object,
				// and any exception there disconnects with the exception's message.
				context.enqueueWork(() -> context.player().getData(PLAYER_VARIABLES).deserializeNBT(context.player().registryAccess(), message.data.serializeNBT(context.player().registryAccess()))).exceptionally(e -> {
					context.connection().disconnect(Component.literal(e.getMessage()));
					return null;
				});
			}
		}
	}
}
