// Stand-in for Minecraft's LevelChunk: marks a 16x16 column as loaded (the host is not rebuilt here).
package net.minecraft.world.level.chunk;

public class LevelChunk {
	private final int x;
	private final int z;

	public LevelChunk(int x, int z) {
		this.x = x;
		this.z = z;
	}

	@Override
	public String toString() {
		return "LevelChunk[" + x + ", " + z + "]";
	}
}
