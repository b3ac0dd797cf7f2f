// Stand-in for NeoForge's ServerStartingEvent (the host is not rebuilt here).
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
	public ServerStartingEvent(MinecraftServer server) {
	}
}
