// Stand-in for Minecraft's Recipe, a marker here (the host is not rebuilt here).
package net.minecraft.world.item.crafting;

public interface Recipe<T> {
}
