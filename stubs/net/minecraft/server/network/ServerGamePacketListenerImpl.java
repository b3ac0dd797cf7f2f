// Stand-in for Minecraft's ServerGamePacketListenerImpl: what the server sends one player (the host is not rebuilt here).
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayer;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	/** Titles are printed; a fake player's packets go nowhere. */
	public void send(Packet<?> packet) {
		if (player instanceof FakePlayer)
			return;
		if (packet instanceof ClientboundSetTitleTextPacket title)
			System.out.println("[title] " + title.text().getString());
		else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle)
			System.out.println("[subtitle] " + subtitle.text().getString());
	}
}
