// Stand-in for Minecraft's PlayerAdvancements: one player's progress, kept by the server across relog and death (the host is not rebuilt here).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
	private final String playerName;
	private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

	public PlayerAdvancements(String playerName) {
		this.playerName = playerName;
	}

	public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
		return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.value().criteria()));
	}

	/** Completes one criterion; prints it once, when it newly completes. */
	public boolean award(AdvancementHolder advancement, String criterion) {
		boolean granted = getOrStartProgress(advancement).grantProgress(criterion);
		if (granted)
			System.out.println("[advancement] " + playerName + " " + advancement.id() + " " + criterion);
		return granted;
	}

	/** Host internal: completes every criterion. */
	public void awardAll(AdvancementHolder advancement) {
		for (String criterion : advancement.value().criteria())
			award(advancement, criterion);
	}
}
