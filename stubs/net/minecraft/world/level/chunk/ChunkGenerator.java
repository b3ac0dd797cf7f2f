// Stand-in for Minecraft's ChunkGenerator: build limits and the structure search (the host is not rebuilt here).
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
	private final int minY;
	private final int genDepth;

	public ChunkGenerator(int minY, int genDepth) {
		this.minY = minY;
		this.genDepth = genDepth;
	}

	public int getMinY() {
		return minY;
	}

	public int getGenDepth() {
		return genDepth;
	}

	/** The closest structure of the set that the level holds, at most searchRadius chunks away on each axis; null when none. */
	@Nullable
	public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures, BlockPos pos,
			int searchRadius, boolean skipKnownStructures) {
		Pair<BlockPos, Holder<Structure>> best = null;
		double bestDist = Double.MAX_VALUE;
		for (Holder<Structure> holder : structures) {
			if (!(holder instanceof Holder.Reference<Structure> ref))
				continue;
			for (BlockPos at : level.structurePositions(ref.key())) {
				if (Math.abs((at.getX() >> 4) - (pos.getX() >> 4)) > searchRadius || Math.abs((at.getZ() >> 4) - (pos.getZ() >> 4)) > searchRadius)
					continue;
				double dx = at.getX() - pos.getX();
				double dz = at.getZ() - pos.getZ();
				double dist = dx * dx + dz * dz;
				if (dist < bestDist) {
					bestDist = dist;
					best = Pair.of(at, holder);
				}
			}
		}
		return best;
	}
}
