// Stand-in for Minecraft's DataComponents; each type's toString() is its id (the host is not rebuilt here).
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data");
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name");
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = register("lodestone_tracker");

    /**
     * Nothing is registered here, while Minecraft puts each type in
     * BuiltInRegistries.DATA_COMPONENT_TYPE.
     */
    private static <T> DataComponentType<T> register(String name) {
        String id = "minecraft:" + name;
        return new DataComponentType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
