/*
 * Tests jumps between dimensions by calling EohObservatoryTeleportLink.teleportToPage directly. It
 * covers refused jumps, the cooldown, landing platforms and their blocks, anchors that later trips
 * reuse, the return outpost, the ways a trip ends, and respawning after a death on a trip. home
 * rewrites the config file, reloads the spec and resets the observatory data before each scenario.
 * at and where read the block at an offset from the player and the player's dimension and
 * position.
 */
package net.nordatec.echoescore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;

class ObservatoryTravelTest extends GameTest {

	/** Player in the overworld at the point, default config, fresh observatory data, no respawn point, no cooldown. */
	private static EohObservatoryUnlocks.PlayerData home(double x, double y, double z, String... config) throws Exception {
		run("travel minecraft:overworld " + x + " " + y + " " + z, "tick 25");
		player().setRespawnPosition(Level.OVERWORLD, null, 0, false, false);
		// Every config galaxy is set to 0 planets, so only pages 1 and 2 have bodies unless edits
		// follow.
		String toml = Files.readString(CONFIG).replaceAll("planet_count = \\d", "planet_count = 0");
		// For 11.dimension="eoh:nowhere" the pattern is planet_11\][^\[]*?dimension = . Its lazy
		// run cannot cross '[', which keeps the match inside that planet's section, and the rest
		// of that line becomes the text after '='.
		for (String edit : config) // "planet_11.key=value": the first such key after that section
			toml = toml.replaceFirst("(planet_" + edit.substring(0, 2) + "\\][^\\[]*?" + edit.substring(3, edit.indexOf('=')) + " = )[^\\n]*", "$1" + edit.substring(edit.indexOf('=') + 1));
		// With edits, the first planet_count, galaxy 1's, becomes 3, so the edited planets are
		// page 3 buttons 1 to 3.
		Files.writeString(CONFIG, config.length > 0 ? toml.replaceFirst("planet_count = 0", "planet_count = 3") : toml);
		EohObservatoryConfig.SPEC.load(CONFIG);
		EohObservatoryUnlocks.PlayerData data = player().getData(EohObservatoryUnlocks.PLAYER_DATA);
		data.readNBT(new EohObservatoryUnlocks.PlayerData().writeNBT());
		// Wilderness starts off; a test sets it to open page 1 button 2.
		data.wilderness = false;
		return data;
	}

	private static boolean jump(int page, int button) {
		return EohObservatoryTeleportLink.teleportToPage(player(), page, button);
	}

	private static String at(double dx, double dy, double dz) {
		// BlockPos.containing floors each axis, so with the player at y 65.2 an offset of -2 reads
		// y 63.
		BlockPos p = BlockPos.containing(player().getX() + dx, player().getY() + dy, player().getZ() + dz);
		return BuiltInRegistries.BLOCK.getKey(player().level().getBlockState(p).getBlock()).toString();
	}

	private static String where() {
		return player().level().dimension().location() + " " + player().getX() + " " + player().getY() + " " + player().getZ();
	}

	@Test
	void refusalsChangeNothingAndASecondJumpWaitsTwentyTicks() throws Exception {
		ResourceKey<Level> shallow = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("eoh:shallow"));
		// eoh:shallow is added only if the server lacks it, so a later call reuses the level.
		if (game.server.getLevel(shallow) == null)
			game.server.addLevel(new ServerLevel(game.server, shallow, new DimensionType(0, 24, 24, false)));
		// Page 3 buttons 1 to 3 point at a dimension the server does not have, an invalid id and
		// the shallow level.
		EohObservatoryUnlocks.PlayerData data = home(40.5, 5, 40.5, "11.dimension=\"eoh:nowhere\"", "12.dimension=\"Not An Id\"", "13.dimension=\"eoh:shallow\"");
		data.unlocked[2][2] = true;
		ServerLevel nether = game.server.getLevel(Level.NETHER);
		nether.setBlock(new BlockPos(40, 90, 40), Blocks.BEDROCK.defaultBlockState(), 3); // with feet below y 7 the floor must clear this,
		nether.setBlock(new BlockPos(40, 100, 40), Blocks.BEDROCK.defaultBlockState(), 3); // and this roof leaves no room above it
		// These snapshots let each refusal be shown to change no position, no data and no cooldown
		// stamp.
		String before = data.writeNBT().toString(), from = where();
		long stamp = player().getPersistentData().getLong(EohObservatoryTeleportLink.COOLDOWN_KEY);
		// The refused cases are page 1 button 3, page 1 button 2 without wilderness, the overworld
		// while the player is in it, the Nether with no room under the bedrock, a missing
		// dimension, and page 0.
		int[][] refused = {{1, 3}, {1, 2}, {2, 1}, {2, 2}, {3, 1}, {0, 1}};
		for (int[] r : refused) {
			assertFalse(jump(r[0], r[1]), r[0] + "/" + r[1]);
			assertEquals(from, where());
			assertEquals(before, data.writeNBT().toString());
			assertEquals(stamp, player().getPersistentData().getLong(EohObservatoryTeleportLink.COOLDOWN_KEY));
		}
		// The refused Nether jump placed no block at 40,97,40.
		assertEquals("minecraft:air", BuiltInRegistries.BLOCK.getKey(nether.getBlockState(new BlockPos(40, 97, 40)).getBlock()).toString());

		home(12.5, 65, 8.5);
		assertTrue(jump(1, 1));
		// A second jump right after the first is refused by the cooldown, and it goes through 20
		// ticks later.
		assertFalse(jump(2, 1));
		run("tick 20");
		assertTrue(jump(2, 1)); // the Overworld body from another dimension is the return trip
		assertEquals("minecraft:overworld 12.5 65.0 8.5", where());
	}

	@Test
	void platformsFollowThePlanetAndALaterTripLandsOnTheAnchorWithoutRebuilding() throws Exception {
		EohObservatoryUnlocks.PlayerData data = home(-30.5, 65, 14.5);
		data.unlocked[2][2] = true;
		assertTrue(jump(2, 2));
		// The player lands one block east of the start at y 65.2. The return outpost is in the
		// start's column, and platform blocks lie below.
		assertEquals("minecraft:the_nether -29.5 65.2 14.5", where());
		assertEquals("eoh:observatory_return_outpost", at(-1, 0, 0));
		assertEquals("minecraft:obsidian", at(-4, -2, -3));
		assertEquals("minecraft:obsidian", at(2, -1, 3));
		assertTrue(player().hasEffect(MobEffects.SLOW_FALLING));

		// Page 3 button 1 now goes to eoh:aecora with a grass platform.
		home(5.5, 65, 5.5, "11.dimension=\"eoh:aecora\"", "11.platform_block=\"minecraft:grass_block\"");
		assertTrue(jump(3, 1));
		assertEquals("minecraft:grass_block", at(-1, -2, 0)); // the generator has stone there
		// At y 120 with wilderness on, page 1 button 2 lands on a solid_cloud platform.
		home(5.5, 120, 5.5).wilderness = true;
		assertTrue(jump(1, 2));
		assertEquals("eoh:solid_cloud", at(2, -1, 3));

		home(-8.5, 65, 3.5);
		assertTrue(jump(1, 1));
		assertEquals("eoh:shore_sandstone", at(-4, -2, -3));
		// One platform block, at offset 2,-2,3 from the landing spot, is removed before returning.
		player().level().setBlock(BlockPos.containing(player().getX() + 2, 63, player().getZ() + 3), Blocks.AIR.defaultBlockState(), 3);
		run("tick 20");
		jump(2, 1);
		run("travel minecraft:overworld 60.5 65 60.5", "tick 20");
		assertTrue(jump(1, 1));
		// The trip from 60.5 65 60.5 lands on the earlier anchor, not beside the new start, and
		// the removed block is not replaced.
		assertEquals("eoh:aecora -7.5 65.2 3.5", where());
		assertEquals("minecraft:air", at(2, -2, 3));
		// Removing the return outpost beside the anchor makes the next trip rebuild the platform.
		player().level().setBlock(BlockPos.containing(player().getX() - 1, 65, player().getZ()), Blocks.AIR.defaultBlockState(), 3);
		run("tick 20");
		jump(2, 1);
		run("tick 20");
		assertTrue(jump(1, 1));
		assertEquals("eoh:shore_sandstone", at(2, -2, 3));
	}

	@Test
	void returnOutpostReanchorsAndTakesThePlayerHomeAndOtherTravelEndsTheTrip() throws Exception {
		EohObservatoryUnlocks.PlayerData data = home(10.3, 65, 20.7);
		assertTrue(jump(1, 1));
		// Using the return outpost from 5.5 65 0.5 returns the player to the saved point, ends the
		// trip and moves the anchor to block 5,65,-1.
		run("travel eoh:aecora 5.5 65 0.5", "useon eoh:observatory_return_outpost");
		assertEquals("minecraft:overworld 10.3 65.0 20.7", where());
		assertEquals("", data.tripDimension);
		assertTrue(data.anchored[1][1] && data.lastX[1][1] == 5 && data.lastY[1][1] == 65 && data.lastZ[1][1] == -1);
		assertTrue(player().hasEffect(MobEffects.SLOW_FALLING));

		run("tick 20");
		assertTrue(jump(1, 1));
		// Travel out of the trip dimension by other means clears tripDimension.
		run("travel minecraft:the_end");
		assertEquals("", data.tripDimension);
		// A player arriving at y 40 in astralis ends up at y 65.
		run("travel eoh:astralis -60.5 40 45.5"); // inside the ground: moved to a safe spot
		assertEquals("eoh:astralis -60.5 65.0 45.5", where());

		// Without a return point the overworld body lands at 0.5 65 0.5. With a respawn point it
		// lands at the centre of that block, so 30,65,-30 gives 30.5 65.0 -29.5.
		data.hasReturnPoint = false;
		run("tick 20");
		assertTrue(jump(2, 1));
		assertEquals("minecraft:overworld 0.5 65.0 0.5", where());
		run("travel eoh:aecora", "tick 20");
		player().setRespawnPosition(Level.OVERWORLD, new BlockPos(30, 65, -30), 0, false, false);
		assertTrue(jump(2, 1));
		assertEquals("minecraft:overworld 30.5 65.0 -29.5", where());
	}

	@Test
	void deathOnATripSendsThePlayerHomeUnlessAtTheirBedAndRelogClearsTheFlag() throws Exception {
		home(-15.5, 65, -15.5);
		assertTrue(jump(1, 1));
		// Dying on a trip with no respawn point respawns the player at the trip's start and ends
		// the trip.
		run("die");
		assertEquals("minecraft:overworld -15.5 65.0 -15.5", where());
		assertEquals("", player().getData(EohObservatoryUnlocks.PLAYER_DATA).tripDimension);

		home(-15.5, 65, -15.5);
		player().setRespawnPosition(Level.OVERWORLD, new BlockPos(50, 65, 50), 0, false, false);
		assertTrue(jump(1, 1));
		run("die");
		// With a respawn point set, the death respawns the player there instead.
		assertEquals("minecraft:overworld 50.5 65.0 50.5", where());

		// A death flag left set is removed by relogging.
		player().getPersistentData().putBoolean(EohObservatoryTeleportLink.DEATH_KEY, true);
		run("relog");
		assertFalse(player().getPersistentData().contains(EohObservatoryTeleportLink.DEATH_KEY));
	}
}
