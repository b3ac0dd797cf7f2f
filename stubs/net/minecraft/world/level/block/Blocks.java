// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the flat world use (the host is not rebuilt here).
package net.minecraft.world.level.block;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class Blocks {
	public static final Block AIR = register("air", false);
	public static final Block STONE = register("stone", true);
	public static final Block GRASS_BLOCK = register("grass_block", true);
	public static final Block BEDROCK = register("bedrock", true);
	public static final Block OBSIDIAN = register("obsidian", true);
	public static final Block NOTE_BLOCK = register("note_block", true);

	/** Host internal: registers a block (and its item under the same id) once; "stone" means minecraft:stone. */
	public static Block register(String id, boolean solid) {
		ResourceLocation name = ResourceLocation.parse(id);
		Registry<Block> blocks = BuiltInRegistries.BLOCK;
		if (blocks.containsKey(name))
			return blocks.get(name);
		Block block = new Block(solid);
		((MappedRegistry<Block>) blocks).register(name, block);
		Item item = BuiltInRegistries.ITEM.containsKey(name) ? BuiltInRegistries.ITEM.get(name) : Items.registerItem(id);
		block.item = item;
		return block;
	}
}
