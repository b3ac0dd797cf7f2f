// Stand-in for Minecraft's Items: the vanilla items the mod names (the host is not rebuilt here).
package net.minecraft.world.item;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
	public static final Item AIR = registerItem("air");
	public static final Item PAPER = registerItem("paper");
	public static final Item COMPASS = registerItem("compass");
	public static final Item PUFFERFISH = registerItem("pufferfish");
	public static final Item ENDER_EYE = registerItem("ender_eye");

	/** Host internal: registers an item once; "paper" means minecraft:paper. */
	public static Item registerItem(String id) {
		ResourceLocation name = ResourceLocation.parse(id);
		Registry<Item> items = BuiltInRegistries.ITEM;
		if (items.containsKey(name))
			return items.get(name);
		Item item = new Item();
		((MappedRegistry<Item>) items).register(name, item);
		return item;
	}
}
