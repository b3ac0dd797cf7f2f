// Stand-in for Minecraft's LevelAccessor (the host is not rebuilt here).
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
