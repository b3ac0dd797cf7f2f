// Stand-in for Minecraft's ServerAdvancementManager: the loaded advancements by id (the host is not rebuilt here).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
	private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

	/** Host internal. */
	public void add(AdvancementHolder advancement) {
		advancements.put(advancement.id(), advancement);
	}

	@Nullable
	public AdvancementHolder get(ResourceLocation id) {
		return advancements.get(id);
	}
}
