// Stand-in for Minecraft's VoxelShape: here only "empty" or "a full block" (the host is not rebuilt here).
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
	private final boolean empty;

	VoxelShape(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return empty;
	}
}
