// Stand-in for NeoForge's PacketDistributor (the host is not rebuilt here): the integrated server and
// the client share this process, so a payload is encoded with its registered codec, decoded on the
// other side and handed to its registered handler there.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
	private PacketDistributor() {
	}

	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		Minecraft mc = Minecraft.getInstance();
		MinecraftServer server = mc.getSingleplayerServer();
		// Only the integrated server is reachable; NeoForge also sends over the client's
		// connection to a remote server.
		if (server == null || mc.player == null)
			throw new IllegalStateException("Cannot send serverbound payloads with no connection");
		ServerPlayer player = server.getPlayerList().getPlayer(mc.player.getUUID());
		deliver(payload, PacketFlow.SERVERBOUND, player, server);
		for (CustomPacketPayload other : payloads)
			deliver(other, PacketFlow.SERVERBOUND, player, server);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		Minecraft mc = Minecraft.getInstance();
		// Only the connected player has a client; a fake player's packets go nowhere.
		if (mc.player == null || !mc.player.getUUID().equals(player.getUUID()) || !player.server.getPlayerList().getPlayers().contains(player))
			return;
		deliver(payload, PacketFlow.CLIENTBOUND, mc.player, null);
		for (CustomPacketPayload other : payloads)
			deliver(other, PacketFlow.CLIENTBOUND, mc.player, null);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void deliver(CustomPacketPayload payload, PacketFlow flow, Player receiver, MinecraftServer server) {
		PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
		if (registration == null)
			throw new IllegalStateException("Unknown payload type " + payload.type().id() + ": it was not registered");
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.registryAccess());
		registration.codec().encode(buffer, payload);
		CustomPacketPayload decoded = (CustomPacketPayload) registration.codec().decode(buffer);
		// The handler runs at once on the sending thread, not on the receiving side's network
		// thread as in NeoForge.
		registration.handler().handle(decoded, new Context(flow, receiver, server));
	}

	private record Context(PacketFlow flow, Player player, MinecraftServer server) implements IPayloadContext {
		@Override
		public CompletableFuture<Void> enqueueWork(Runnable task) {
			try {
				if (server != null)
					server.runTask(task);
				else
					task.run();
				return CompletableFuture.completedFuture(null);
			} catch (RuntimeException e) {
				return CompletableFuture.failedFuture(e);
			}
		}

		@Override
		public Connection connection() {
			return new Connection(flow == PacketFlow.CLIENTBOUND ? PacketFlow.SERVERBOUND : PacketFlow.CLIENTBOUND);
		}
	}
}
