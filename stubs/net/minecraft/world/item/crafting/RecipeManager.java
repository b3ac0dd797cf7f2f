// Stand-in for Minecraft's RecipeManager (the host is not rebuilt here).
package net.minecraft.world.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
	private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

	/** Host internal. */
	public void addRecipe(RecipeHolder<?> recipe) {
		recipes.put(recipe.id(), recipe);
	}

	public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
		return Optional.ofNullable(recipes.get(id));
	}
}
