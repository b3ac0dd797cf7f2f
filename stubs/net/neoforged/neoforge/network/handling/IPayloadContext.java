// Stand-in for NeoForge's IPayloadContext (the host is not rebuilt here).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
	CompletableFuture<Void> enqueueWork(Runnable task);

	Player player();

	PacketFlow flow();

	Connection connection();
}
