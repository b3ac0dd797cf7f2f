// Stand-in for Minecraft's BlockState: one state per block here (the host is not rebuilt here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
	private static final FluidState NO_FLUID = new FluidState(true);
	private final Block block;
	private final boolean solid;

	public BlockState(Block block, boolean solid) {
		this.block = block;
		this.solid = solid;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return solid ? Shapes.block() : Shapes.empty();
	}

	/**
	 * Always an empty fluid, where Minecraft returns the fluid a state holds, such as water's.
	 */
	public FluidState getFluidState() {
		return NO_FLUID;
	}

	@Override
	public String toString() {
		return block.toString();
	}
}
