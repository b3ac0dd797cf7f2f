// Stand-in for Minecraft's DimensionType: the build limits of a level (the host is not rebuilt here).
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, int logicalHeight, boolean hasCeiling) {
	public static final DimensionType OVERWORLD = new DimensionType(-64, 384, 384, false);
	public static final DimensionType NETHER = new DimensionType(0, 256, 128, true);
	public static final DimensionType END = new DimensionType(0, 256, 256, false);
}
