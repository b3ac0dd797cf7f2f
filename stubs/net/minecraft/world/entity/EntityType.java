// Stand-in for Minecraft's EntityType (the host is not rebuilt here).
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import javax.annotation.Nullable;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = typed("player", (type, level) -> null);
	public static final EntityType<Pig> PIG = typed("pig", (type, level) -> new Pig(type, level));
	public static final EntityType<ItemEntity> ITEM = typed("item", (type, level) -> new ItemEntity(type, level));

	private final BiFunction<EntityType<T>, Level, T> factory;

	private EntityType(BiFunction<EntityType<T>, Level, T> factory) {
		this.factory = factory;
	}

	private static <T extends Entity> EntityType<T> typed(String id, BiFunction<EntityType<T>, Level, T> factory) {
		ResourceLocation name = ResourceLocation.parse(id);
		EntityType<T> type = new EntityType<>(factory);
		((MappedRegistry<EntityType<?>>) BuiltInRegistries.ENTITY_TYPE).register(name, type);
		return type;
	}

	/** Host internal: registers an entity type built by the factory ("pig" means minecraft:pig). */
	public static EntityType<?> register(String id, BiFunction<EntityType<?>, Level, Entity> factory) {
		return typed(id, factory::apply);
	}

	/** A new entity of this type in the level, not yet added to it; null for players. */
	@Nullable
	public T create(Level level) {
		return factory.apply(this, level);
	}

	public static ResourceLocation getKey(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type);
	}

	public boolean is(TagKey<EntityType<?>> tag) {
		return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag);
	}

	@Override
	public String toString() {
		return "EntityType{" + getKey(this) + "}";
	}
}
