// Stand-in for Minecraft's WorldBorder at its default size (the host is not rebuilt here).
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
	private static final double HALF_SIZE = 29999984.0;

	public boolean isWithinBounds(BlockPos pos) {
		return pos.getX() + 1 > -HALF_SIZE && pos.getX() < HALF_SIZE && pos.getZ() + 1 > -HALF_SIZE && pos.getZ() < HALF_SIZE;
	}

	public BlockPos clampToBounds(double x, double y, double z) {
		return BlockPos.containing(Math.max(-HALF_SIZE, Math.min(HALF_SIZE - 1.0, x)), y,
				Math.max(-HALF_SIZE, Math.min(HALF_SIZE - 1.0, z)));
	}
}
