// Stand-in for Minecraft's ServerLevel: a level of the integrated server (the host is not rebuilt here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource;
	private final Map<ResourceKey<Structure>, List<BlockPos>> structures = new HashMap<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
		super(dimension, dimensionType, false);
		this.server = server;
		this.chunkSource = new ServerChunkCache(this);
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	@Override
	public RegistryAccess registryAccess() {
		return server.registryAccess();
	}

	/** The world spawn: the top of the overworld's column at 0, 0 (every level shares it). */
	public BlockPos getSharedSpawnPos() {
		ServerLevel overworld = server.overworld();
		Level level = overworld != null ? overworld : this;
		return new BlockPos(0, level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0);
	}

	/** Prints the particles when a player is in this level to see them; returns how many players got them. */
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz,
			double speed) {
		int players = 0;
		for (Entity entity : getAllEntities()) {
			if (entity instanceof ServerPlayer)
				players++;
		}
		if (players > 0)
			System.out.println("[particles] " + BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()) + " x" + count + " at " + x + " " + y + " " + z);
		return players;
	}

	/** Host internal: places a structure of that kind at the position, for findNearestMapStructure. */
	public void addStructure(ResourceKey<Structure> structure, BlockPos pos) {
		structures.computeIfAbsent(structure, k -> new ArrayList<>()).add(pos);
	}

	/** Host internal: where this level holds structures of that kind. */
	public List<BlockPos> structurePositions(ResourceKey<Structure> structure) {
		return structures.getOrDefault(structure, List.of());
	}
}
