// Stand-in for Minecraft's Heightmap (the host is not rebuilt here).
package net.minecraft.world.level.levelgen;

public class Heightmap {
	public enum Types {
		MOTION_BLOCKING_NO_LEAVES
	}
}
