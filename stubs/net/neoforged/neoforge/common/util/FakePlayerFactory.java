// Stand-in for NeoForge's FakePlayerFactory (the host is not rebuilt here).
package net.neoforged.neoforge.common.util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
	private static final String NAME = "[Minecraft]";
	private static final Map<ServerLevel, FakePlayer> PLAYERS = new HashMap<>();

	/** One fake player per level, kept out of the level's entities and the player list. */
	public static FakePlayer getMinecraft(ServerLevel level) {
		return PLAYERS.computeIfAbsent(level,
				l -> new FakePlayer(l, NAME, UUID.nameUUIDFromBytes(("FakePlayer:" + NAME).getBytes(StandardCharsets.UTF_8))));
	}
}
