/*
 * Moves a server player from the overworld or one linked dimension into a dimension chosen by a
 * page (1 to 6) and button (1 to 3), and back to the overworld. teleportToPage resolves the
 * dimension id, takes the feet position from a stored anchor or from the player's coordinates
 * clamped to the world border, and fits it between any bedrock floor and roof. It builds a 7x7
 * platform with a marker block when needed, teleports, and writes the anchor, return point and
 * trip state into the player's attached data. returnToOverworld uses the stored return point or a
 * spawn fallback, and findSafe picks a standable block near it. A game-time stamp in persistent
 * data spaces teleports, and arrivalFix lets event handlers move a player who arrives inside
 * blocks.
 */
package net.nordatec.echoescore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EohObservatoryTeleportLink {
    public EohObservatoryTeleportLink() {}

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new EohObservatoryTeleportLink();
    }

    /**
     * Used as the page 1 platform block and as the marker under every arrival, and matched by the
     * right-click handler to start a return trip.
     */
    public static final String RETURN_BLOCK_ID = "eoh:observatory_return_outpost";
    /**
     * Persistent-data key holding the game time of the last successful teleport, read by
     * onCooldown.
     */
    public static final String COOLDOWN_KEY = "eoh_obs_tp_tick";
    public static final String DEATH_KEY = "eoh_obs_death_return";

    /**
     * Returns true only when no argument is NaN or infinite, and true for an empty list; used to
     * reject corrupt coordinates before they reach BlockPos or teleportTo.
     */
    private static boolean finite(double... v) {
        for (double d : v) {
            if (Double.isNaN(d) || Double.isInfinite(d)) return false;
        }
        return true;
    }

    // Rejects a new teleport within 20 ticks of the last one.
    private static boolean onCooldown(ServerPlayer player) {
        long now = player.level().getGameTime();
        long last = player.getPersistentData().getLong(COOLDOWN_KEY);
        // A missing key reads as 0, which counts as never teleported, and a stamp later than now
        // is ignored rather than blocking. Example: last 1000 and now 1019 gives 19 < 20, so
        // blocked; at 1020 the teleport is allowed.
        return last > 0 && now >= last && now - last < 20;
    }

    /**
     * Clears riding, passengers, sleep, item use, momentum, fall distance and fire, so the player
     * does not carry velocity or fall damage across the move; called both before and after
     * teleportTo.
     */
    private static void detach(ServerPlayer player) {
        player.stopRiding();
        player.ejectPassengers();
        if (player.isSleeping()) player.stopSleeping();
        player.stopUsingItem();
        player.setDeltaMovement(Vec3.ZERO);
        player.fallDistance = 0;
        player.clearFire();
    }

    /**
     * Never writes outside build height or over bedrock, so carving a platform cannot break
     * bedrock floors or roofs; flag 3 updates neighbours and sends the change to clients.
     */
    private static void setSafe(ServerLevel level, int x, int y, int z, BlockState state) {
        if (level.isOutsideBuildHeight(y)) return;
        BlockPos pos = new BlockPos(x, y, z);
        if (level.getBlockState(pos).is(Blocks.BEDROCK)) return;
        level.setBlock(pos, state, 3);
    }

    /**
     * Returns the highest bedrock y found in the 7x7 columns around the centre, scanning down from
     * at most 96 above floor, or floor - 1 when there is none. Example: bedrock at floor + 4 makes
     * the caller's lower bound floor + 11.
     */
    private static int bedrockTop(ServerLevel level, int cx, int cz, int floor, int ceiling) {
        int top = floor - 1;
        int scanTop = Math.min(ceiling, floor + 96);
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = -3; dx <= 3; ++dx) {
            for (int dz = -3; dz <= 3; ++dz) {
                // The scan runs top down, so the first bedrock hit is that column's highest and
                // the loop can stop there.
                for (int y = scanTop - 1; y >= floor; --y) {
                    mp.set(cx + dx, y, cz + dz);
                    if (level.getBlockState(mp).is(Blocks.BEDROCK)) {
                        top = Math.max(top, y);
                        break;
                    }
                }
            }
        }
        return top;
    }

    /**
     * Returns the lowest bedrock y within 32 blocks under the ceiling across the 7x7 columns, or
     * the ceiling itself when none is found, so an open sky still leaves a 12-block margin.
     */
    private static int ceilingBottom(ServerLevel level, int cx, int cz, int floor, int ceiling) {
        int bottom = ceiling;
        int scanBot = Math.max(floor, ceiling - 32);
        BlockPos.MutableBlockPos mp = new BlockPos.MutableBlockPos();
        for (int dx = -3; dx <= 3; ++dx) {
            for (int dz = -3; dz <= 3; ++dz) {
                for (int y = scanBot; y < ceiling; ++y) {
                    mp.set(cx + dx, y, cz + dz);
                    if (level.getBlockState(mp).is(Blocks.BEDROCK)) {
                        bottom = Math.min(bottom, y);
                        break;
                    }
                }
            }
        }
        return bottom;
    }

    /**
     * Clears feet - 1 up to feet + 4 to air over a 7x7 square, then lays floor at feet - 2 and
     * feet - 1, so the clearing must come first or it would erase the top floor layer; the marker
     * goes in the centre column at feet height.
     */
    private static void buildPlatform(ServerLevel level, BlockPos feet, BlockState floor, BlockState marker) {
        for (int dx = -3; dx <= 3; ++dx) {
            for (int dz = -3; dz <= 3; ++dz) {
                int x = feet.getX() + dx;
                int z = feet.getZ() + dz;
                for (int y = feet.getY() - 1; y <= feet.getY() + 4; ++y)
                    setSafe(level, x, y, z, Blocks.AIR.defaultBlockState());
                setSafe(level, x, feet.getY() - 2, z, floor);
                setSafe(level, x, feet.getY() - 1, z, floor);
            }
        }
        setSafe(level, feet.getX(), feet.getY(), feet.getZ(), marker);
    }

    /**
     * Returns true only after the player is in the target level; every earlier refusal returns
     * false before any data or blocks change.
     */
    public static boolean teleportToPage(ServerPlayer player, int page, int button) {
        MinecraftServer server = player.getServer();
        if (server == null || !player.isAlive() || player.isSpectator()) return false;
        // These ranges are also the indices into the data arrays, which must therefore cover
        // [1..6][1..3].
        if (page < 1 || page > 6 || button < 1 || button > 3) return false;
        EohObservatoryUnlocks.PlayerData data = player.getData(EohObservatoryUnlocks.PLAYER_DATA);
        if (data == null || !EohObservatoryUnlocks.isEffectivelyUnlocked(data, page, button)) return false;
        if (onCooldown(player)) return false;
        // Page 1 uses fixed ids, page 2 the vanilla mapping, and pages 3 to 6 the config; page 1
        // button 3 yields "" and is refused on the next line.
        String dimStr = page == 1 ? eohDimension(button) : (page == 2 ? vanillaDimension(button) : EohObservatoryConfig.getDimension(page, button));
        if (dimStr == null || dimStr.isEmpty()) return false;
        ResourceLocation dimLoc = ResourceLocation.tryParse(dimStr);
        if (dimLoc == null) return false;

        // The overworld gets no platform and goes through returnToOverworld instead; the cooldown
        // is stamped only when that return succeeds.
        if (dimStr.equals("minecraft:overworld")) {
            if (player.level().dimension() == Level.OVERWORLD) return false;
            boolean outcome = returnToOverworld(player, data);
            if (outcome) player.getPersistentData().putLong(COOLDOWN_KEY, player.level().getGameTime());
            return outcome;
        }

        ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimLoc);
        ServerLevel target = server.getLevel(dimKey);
        if (target == null || player.level() == target) return false;

        String platformBlock = page == 1 ? RETURN_BLOCK_ID
                : (page == 2 ? "minecraft:obsidian" : EohObservatoryConfig.getPlatformBlock(page, button));
        Block platform = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(platformBlock));
        // An unknown or air block id falls back to stone, and the marker falls back to the
        // platform block.
        if (platform == null || platform == Blocks.AIR) platform = Blocks.STONE;
        Block marker = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(RETURN_BLOCK_ID));
        if (marker == null || marker == Blocks.AIR) marker = platform;

        double srcX = player.getX(), srcY = player.getY(), srcZ = player.getZ();
        if (!finite(srcX, srcY, srcZ)) return false;

        ChunkGenerator generator = target.getChunkSource().getGenerator();
        int buildMin = target.getMinBuildHeight();
        int buildTop = target.getMaxBuildHeight();
        // The usable band is the overlap of build limits, logical height and generator range.
        // Example: build -64..320, logical height 384 and generator -64..320 give floor -64 and
        // ceiling 320.
        int logical = buildMin + target.dimensionType().logicalHeight();
        int genMin = generator.getMinY();
        int genTop = genMin + generator.getGenDepth();
        int floor = Math.max(buildMin, genMin);
        int ceiling = Math.min(Math.min(buildTop, logical), genTop);
        if (ceiling - floor < 32) return false;

        // An anchor is reused only when it was set for this exact page, button and dimension id,
        // holds finite coordinates and lies inside the target's world border.
        boolean reuse = data.anchored[page][button]
                && dimStr.equals(data.anchorDimension[page][button])
                && finite(data.lastX[page][button], data.lastY[page][button], data.lastZ[page][button]);

        int centreX = 0;
        int centreZ = 0;
        int storedY = 0;
        if (reuse) {
            BlockPos stored = BlockPos.containing(data.lastX[page][button], data.lastY[page][button], data.lastZ[page][button]);
            if (target.getWorldBorder().isWithinBounds(stored)) {
                centreX = stored.getX();
                centreZ = stored.getZ();
                storedY = stored.getY();
            } else {
                reuse = false;
            }
        }
        // A new anchor takes the player's current x and z clamped to the target border, with no
        // scaling between dimensions, and the source y rounded.
        if (!reuse) {
            BlockPos clamped = target.getWorldBorder().clampToBounds(srcX, srcY, srcZ);
            centreX = clamped.getX();
            centreZ = clamped.getZ();
            storedY = (int) Math.round(srcY);
        }

        // Loads every chunk under the 7x7 area; >> 4 turns block coordinates into chunk
        // coordinates. Example: centreX 14 spans blocks 11..17, chunks 0 and 1.
        for (int cx = (centreX - 3) >> 4; cx <= (centreX + 3) >> 4; ++cx)
            for (int cz = (centreZ - 3) >> 4; cz <= (centreZ + 3) >> 4; ++cz)
                target.getChunk(cx, cz);

        // Low targets keep the platform clear of any bedrock floor.
        int lo = floor + 6;
        // The bedrock scan runs only for targets below y 7; higher targets keep the floor + 6
        // bound.
        if (storedY < 7) {
            lo = Math.max(lo, bedrockTop(target, centreX, centreZ, floor, ceiling) + 7);
        }
        int hi = ceilingBottom(target, centreX, centreZ, floor, ceiling) - 12;
        // When the floor and roof margins leave no room, the teleport is refused rather than
        // placing the player in bedrock.
        if (hi < lo) return false;

        // Example: storedY 300 with hi 244 puts the feet at 244.
        BlockPos feet = new BlockPos(centreX, Mth.clamp(storedY, lo, hi), centreZ);

        // A reused anchor whose marker still stands is entered without rebuilding, so the platform
        // and its surroundings are left as they are.
        if (!reuse || !target.getBlockState(feet).is(marker)) {
            BlockState floorState = (page == 1 ? eohFloor(button, feet.getY()) : platform).defaultBlockState();
            buildPlatform(target, feet, floorState, marker.defaultBlockState());
        }

        // Read before teleporting, because the player's level and rotation belong to the source
        // side only until the move.
        boolean fromOverworld = player.level().dimension() == Level.OVERWORLD;
        float yaw = player.getYRot();
        float pitch = player.getXRot();

        detach(player);
        // Arrive one block beside the marker.
        player.teleportTo(target, feet.getX() + 1.5, feet.getY() + 0.2, feet.getZ() + 0.5, yaw, pitch);
        // If the player did not land in the target, nothing is recorded and no cooldown is set.
        if (player.level() != target) return false;

        detach(player);
        player.hurtMarked = true;

        // The return point is written only when leaving from the overworld, so hopping between
        // linked dimensions keeps the original overworld position.
        if (fromOverworld) {
            data.returnX = srcX;
            data.returnY = srcY;
            data.returnZ = srcZ;
            data.returnDimension = Level.OVERWORLD.location().toString();
            data.hasReturnPoint = true;
        }
        data.returnBlockId = RETURN_BLOCK_ID;
        data.currentPage = page;
        data.currentButton = button;
        data.tripDimension = dimStr;
        data.visited[page][button] = true;
        data.anchored[page][button] = true;
        data.anchorDimension[page][button] = dimStr;
        // Storing the feet block lets the next trip for this page and button find the marker there
        // and skip rebuilding.
        data.lastX[page][button] = feet.getX();
        data.lastY[page][button] = feet.getY();
        data.lastZ[page][button] = feet.getZ();

        // Stamped with the target's clock, the level whose time onCooldown reads on the next
        // request.
        player.getPersistentData().putLong(COOLDOWN_KEY, target.getGameTime());
        data.syncToClient(player);
        target.playSound(null, feet, SoundEvents.PORTAL_TRAVEL, SoundSource.BLOCKS, 0.7F, 0.2F);
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
        return true;
    }

    /**
     * True only for a block with no collision shape and no fluid.
     */
    private static boolean passable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

    /**
     * A spot is standable when feet and head are passable and the block below has a collision
     * shape and no fluid; y - 1 and y + 1 must both be within build height.
     */
    private static boolean standable(ServerLevel level, int x, int y, int z) {
        if (level.isOutsideBuildHeight(y - 1) || level.isOutsideBuildHeight(y + 1)) return false;
        BlockPos feet = new BlockPos(x, y, z);
        BlockPos below = feet.below();
        BlockState floor = level.getBlockState(below);
        return passable(level, feet) && passable(level, feet.above())
                && !floor.getCollisionShape(level, below).isEmpty()
                && floor.getFluidState().isEmpty();
    }

    /**
     * Tries up to 12 blocks upward from the clamped y, then up to 8 downward, then the heightmap
     * top of the column, then the world spawn. Example: y 70.4 starts at 70, tries 70..82, then
     * 69..62.
     */
    private static BlockPos findSafe(ServerLevel level, double x, double y, double z) {
        BlockPos seed = level.getWorldBorder().clampToBounds(x, y, z);
        int ix = seed.getX(), iz = seed.getZ();
        level.getChunk(ix >> 4, iz >> 4);
        int minY = level.getMinBuildHeight();
        int maxY = level.getMaxBuildHeight();
        int start = Mth.clamp((int) Math.floor(y), minY + 2, maxY - 3);
        for (int dy = 0; dy <= 12; ++dy) {
            if (start + dy < maxY - 2 && standable(level, ix, start + dy, iz))
                return new BlockPos(ix, start + dy, iz);
        }
        for (int dy = 1; dy <= 8; ++dy) {
            if (start - dy > minY + 1 && standable(level, ix, start - dy, iz))
                return new BlockPos(ix, start - dy, iz);
        }

        // The heightmap gives the first y above the highest motion-blocking non-leaf block; it is
        // used only when above minY + 1.
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ix, iz);
        if (top > minY + 1) return new BlockPos(ix, top, iz);
        BlockPos spawn = level.getSharedSpawnPos();
        level.getChunk(spawn.getX() >> 4, spawn.getZ() >> 4);
        int sy = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn.getX(), spawn.getZ());
        return new BlockPos(spawn.getX(), Math.max(spawn.getY(), sy), spawn.getZ());
    }

    /**
     * Returns false when the server or overworld is missing or the move fails; on success it ends
     * the trip by clearing tripDimension.
     */
    public static boolean returnToOverworld(ServerPlayer player, EohObservatoryUnlocks.PlayerData data) {
        MinecraftServer server = player.getServer();
        if (server == null || !player.isAlive()) return false;
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) return false;

        // A return point is used only when it is tagged with the overworld id and holds finite
        // coordinates.
        boolean valid = data.hasReturnPoint && Level.OVERWORLD.location().toString().equals(data.returnDimension)
                && finite(data.returnX, data.returnY, data.returnZ);
        double gotoX, gotoY, gotoZ;
        if (valid) {
            gotoX = data.returnX;
            gotoY = data.returnY;
            gotoZ = data.returnZ;
        } else {
            // Uses the player's respawn position when that is in the overworld, otherwise the
            // world spawn, centred on the block.
            BlockPos fallback = player.getRespawnDimension() == Level.OVERWORLD && player.getRespawnPosition() != null
                    ? player.getRespawnPosition() : overworld.getSharedSpawnPos();
            gotoX = fallback.getX() + 0.5;
            gotoY = fallback.getY();
            gotoZ = fallback.getZ() + 0.5;
        }

        BlockPos safe = findSafe(overworld, gotoX, gotoY, gotoZ);
        // Keeps the exact stored x or z when the safe spot is in the same block column, otherwise
        // centres on the safe block. Example: gotoX 10.3 with safe x 10 stays 10.3.
        double tx = valid && Math.abs(safe.getX() - Math.floor(gotoX)) < 1.0 ? gotoX : safe.getX() + 0.5;
        double tz = valid && Math.abs(safe.getZ() - Math.floor(gotoZ)) < 1.0 ? gotoZ : safe.getZ() + 0.5;

        float yaw = player.getYRot();
        float pitch = player.getXRot();

        detach(player);
        player.teleportTo(overworld, tx, safe.getY(), tz, yaw, pitch);
        if (player.level() != overworld) return false;

        detach(player);
        player.hurtMarked = true;
        data.tripDimension = "";
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0));
        data.syncToClient(player);
        return true;
    }

    /**
     * Returns null when feet and head are passable and above genMin + 1; otherwise searches from
     * at least genMin + 8 so the search does not start at the dimension's bottom.
     */
    static BlockPos arrivalFix(ServerLevel level, ServerPlayer player) {
        int genMin = level.getChunkSource().getGenerator().getMinY();
        BlockPos feet = player.blockPosition();
        boolean buried = feet.getY() < genMin + 1 || !passable(level, feet) || !passable(level, feet.above());
        if (!buried) return null;
        return findSafe(level, player.getX(), Math.max(feet.getY(), genMin + 8), player.getZ());
    }

    /**
     * Only buttons 1 and 2 map to a dimension here; any other button yields "" and teleportToPage
     * refuses it.
     */
    private static String eohDimension(int button) {
        return switch (button) {
            case 1 -> "eoh:aecora";
            case 2 -> "eoh:astralis";
            default -> "";
        };
    }

    /**
     * Feet below y 100 get a sandstone chosen by button, and y 100 and above get solid_cloud; a
     * missing block falls back to stone.
     */
    private static Block eohFloor(int button, double safeY) {
        String id = safeY < 100 ? (button == 1 ? "eoh:shore_sandstone" : "eoh:astralis_sandstone") : "eoh:solid_cloud";
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id));
        return block == null || block == Blocks.AIR ? Blocks.STONE : block;
    }

    /**
     * Every button other than 1 or 2 maps to the End.
     */
    private static String vanillaDimension(int button) {
        return switch (button) {
            case 1 -> "minecraft:overworld";
            case 2 -> "minecraft:the_nether";
            default -> "minecraft:the_end";
        };
    }
}
