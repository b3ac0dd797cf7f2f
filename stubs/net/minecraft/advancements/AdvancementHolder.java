// Stand-in for Minecraft's AdvancementHolder (the host is not rebuilt here).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {
	@Override
	public String toString() {
		return id.toString();
	}
}
