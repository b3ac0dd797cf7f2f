/*
 * Decides whether the dialogue overlay is shown: true while the entity is in dialogue, as
 * DialogueONProcedure reports. Also names the entity type tag of the creatures that hold a
 * dialogue open.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelAccessor;

public class DialogueOverlayDisplayProcedure {
	/**
	 * Entity types listed in data/echoes_core/tags/entity_type/dialogue_entities.json.
	 */
	public static final TagKey<EntityType<?>> DIALOGUE_ENTITIES = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("echoes_core", "dialogue_entities"));

	public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		return DialogueONProcedure.execute(entity);
	}
}
