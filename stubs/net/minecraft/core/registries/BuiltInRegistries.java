// Stand-in for Minecraft's BuiltInRegistries (the host is not rebuilt here).
package net.minecraft.core.registries;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class BuiltInRegistries {
    /**
     * Only six vanilla registries exist here, while Minecraft's BuiltInRegistries holds every
     * built-in registry, DATA_COMPONENT_TYPE and BLOCK_ENTITY_TYPE among them.
     */
    public static final DefaultedRegistry<Item> ITEM = new DefaultedMappedRegistry<>("minecraft:air", Registries.ITEM);
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedMappedRegistry<>("minecraft:air", Registries.BLOCK);
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE = new DefaultedMappedRegistry<>("minecraft:pig", Registries.ENTITY_TYPE);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    public static final Registry<MenuType<?>> MENU = new MappedRegistry<>(Registries.MENU);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);

    static {
        // Fill the sound and particle registries as soon as they exist (ids are looked up by name).
        Object sounds = SoundEvents.UI_BUTTON_CLICK;
        Object particles = ParticleTypes.END_ROD;
    }

    @Nullable
    public static Registry<?> byKey(ResourceKey<?> registryKey) {
        for (Registry<?> registry : List.of(ITEM, BLOCK, ENTITY_TYPE, SOUND_EVENT, MENU, PARTICLE_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES)) {
            if (registry.key() == registryKey) {
                return registry;
            }
        }
        return null;
    }
}
