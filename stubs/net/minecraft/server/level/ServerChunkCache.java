// Stand-in for Minecraft's ServerChunkCache (the host is not rebuilt here).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
	private final ChunkGenerator generator;

	public ServerChunkCache(ServerLevel level) {
		this.generator = new ChunkGenerator(level.getMinBuildHeight(), level.dimensionType().height());
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}
}
