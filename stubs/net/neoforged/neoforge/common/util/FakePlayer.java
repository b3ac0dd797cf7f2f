// Stand-in for NeoForge's FakePlayer: a server player no person controls (the host is not rebuilt here).
package net.neoforged.neoforge.common.util;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
	public FakePlayer(ServerLevel level, String name, UUID uuid) {
		super(level.getServer(), level, name, uuid);
	}

	/** Nobody sees what a fake player is shown. */
	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
	}

	@Override
	public void giveExperiencePoints(int amount) {
	}
}
