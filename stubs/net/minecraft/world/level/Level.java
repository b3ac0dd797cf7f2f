// Stand-in for Minecraft's Level: stored blocks over a flat generator, time, weather and entities (the host is not rebuilt here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = key("overworld");
	public static final ResourceKey<Level> NETHER = key("the_nether");
	public static final ResourceKey<Level> END = key("the_end");
	private static final RegistryAccess BUILT_IN_ACCESS = new RegistryAccess.ImmutableRegistryAccess(List.of());

	public final boolean isClientSide;
	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;
	private final Map<Long, BlockState> blocks = new HashMap<>();
	private final Map<Long, LevelChunk> chunks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final WorldBorder worldBorder = new WorldBorder();
	private long gameTime;
	private long dayTime;
	private boolean raining;
	private boolean thundering;

	protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean isClientSide) {
		this.dimension = dimension;
		this.dimensionType = dimensionType;
		this.isClientSide = isClientSide;
	}

	private static ResourceKey<Level> key(String path) {
		return ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", path));
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public DimensionType dimensionType() {
		return dimensionType;
	}

	/** Registries seen from this level; a server level answers with its server's. */
	public RegistryAccess registryAccess() {
		return BUILT_IN_ACCESS;
	}

	// --- time and weather ---

	public long getGameTime() {
		return gameTime;
	}

	public long getDayTime() {
		return dayTime;
	}

	/** Host internal: one tick of game time and day time. */
	public void tickTime() {
		gameTime++;
		dayTime++;
	}

	public boolean isRaining() {
		return raining;
	}

	public boolean isThundering() {
		return thundering;
	}

	/** Host internal. */
	public void setRaining(boolean raining) {
		this.raining = raining;
	}

	/** Host internal. */
	public void setThundering(boolean thundering) {
		this.thundering = thundering;
	}

	// --- blocks ---

	public int getMinBuildHeight() {
		return dimensionType.minY();
	}

	public int getMaxBuildHeight() {
		return dimensionType.minY() + dimensionType.height();
	}

	public boolean isOutsideBuildHeight(int y) {
		return y < getMinBuildHeight() || y >= getMaxBuildHeight();
	}

	public WorldBorder getWorldBorder() {
		return worldBorder;
	}

	/**
	 * Treats every position inside the build height as loaded, where Minecraft answers whether the
	 * chunk there is actually loaded.
	 */
	@Deprecated
	public boolean hasChunkAt(BlockPos pos) {
		return !isOutsideBuildHeight(pos.getY());
	}

	public LevelChunk getChunk(int chunkX, int chunkZ) {
		return chunks.computeIfAbsent(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL), k -> new LevelChunk(chunkX, chunkZ));
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Gives plain air above and below the build limits, where Minecraft gives void air there.
		if (isOutsideBuildHeight(pos.getY()))
			return Blocks.AIR.defaultBlockState();
		BlockState stored = blocks.get(pack(pos));
		return stored != null ? stored : generated(pos.getY()).defaultBlockState();
	}

	/**
	 * Ignores the flags, so no neighbour updates or client sync happen, and returns true even when
	 * the same state was already stored, where Minecraft returns false for an unchanged state.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos.getY()))
			return false;
		getChunk(pos.getX() >> 4, pos.getZ() >> 4);
		blocks.put(pack(pos), state);
		return true;
	}

	/** The first free y above the highest blocking block of the column. */
	public int getHeight(Heightmap.Types type, int x, int z) {
		// The heightmap type is ignored: every type counts only blocks with a collision shape, so
		// fluids and leaves are not told apart as in Minecraft.
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int y = getMaxBuildHeight() - 1; y >= getMinBuildHeight(); y--) {
			pos.set(x, y, z);
			if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty())
				return y + 1;
		}
		return getMinBuildHeight();
	}

	/** Flat generator: bedrock floor, stone, grass at the surface, air; a bedrock roof under the logical height when the type has a ceiling. */
	private net.minecraft.world.level.block.Block generated(int y) {
		int min = dimensionType.minY();
		int surface = Math.max(min + 1, Math.min(64, min + dimensionType.logicalHeight() - 8));
		if (y == min || (dimensionType.hasCeiling() && y == min + dimensionType.logicalHeight() - 1))
			return Blocks.BEDROCK;
		if (y < surface)
			return Blocks.STONE;
		return y == surface ? Blocks.GRASS_BLOCK : Blocks.AIR;
	}

	private static long pack(BlockPos pos) {
		return ((pos.getX() & 0x3FFFFFFL) << 38) | ((pos.getZ() & 0x3FFFFFFL) << 12) | (pos.getY() & 0xFFFL);
	}

	// --- sounds ---

	public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Only prints the sound id; the excepted player, source, volume and pitch are ignored and
		// no player hears anything.
		System.out.println("[sound] " + sound.getLocation());
	}

	/** Only a client level plays a local sound. */
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		if (isClientSide)
			System.out.println("[sound] " + sound.getLocation());
	}

	// --- entities ---

	public boolean addFreshEntity(Entity entity) {
		// Always returns true, even for an entity it already holds, where Minecraft's server level
		// refuses an entity whose UUID is taken and returns false.
		if (!entities.contains(entity))
			entities.add(entity);
		return true;
	}

	/** Host internal. */
	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	/** Host internal: the entities this level holds, in the order they were added. */
	public List<Entity> getAllEntities() {
		return entities;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : List.copyOf(entities)) {
			if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity)))
				found.add(type.cast(entity));
		}
		return found;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + dimension.location() + "]";
	}
}
