/*
 * Gives the player a new compass locked onto the nearest eoh:axol_boat_village structure. It looks
 * the structure up in the world's registry, asks the chunk generator for the closest instance to
 * the player, and stores that position as a fixed lodestone target. The compass also gets a custom
 * name and the same EohTrackingCompass flag the temple compass uses. Each failure stops with a
 * chat message and gives no item.
 */
package net.nordatec.echoescore.procedures;

import com.mojang.datafixers.util.Pair;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.items.ItemHandlerHelper;

public class VillageCompassProcedure {
	public static void execute(Entity entity) {
		// Non-server entities, including client-side players, return without effect.
		if (!(entity instanceof ServerPlayer player)) return;
		ServerLevel level = player.serverLevel();

		ResourceKey<Structure> structureKey = ResourceKey.create(
			Registries.STRUCTURE,
			ResourceLocation.fromNamespaceAndPath("eoh", "axol_boat_village"));

		Optional<Holder.Reference<Structure>> structureHolder = level.registryAccess()
			.registryOrThrow(Registries.STRUCTURE)
			.getHolder(structureKey);

		if (structureHolder.isEmpty()) {
			player.displayClientMessage(Component.literal("Axol boat village structure not found in registry."), false);
			return;
		}

		HolderSet<Structure> holderSet = HolderSet.direct(structureHolder.get());

		// Radius 100 search from the player's block position that does not skip structures already
		// found; null means none lay in range.
		Pair<BlockPos, Holder<Structure>> result = level.getChunkSource().getGenerator()
			.findNearestMapStructure(level, holderSet, player.blockPosition(), 100, false);

		if (result == null) {
			player.displayClientMessage(Component.literal("No axol boat village found nearby."), false);
			return;
		}

		BlockPos nearest = result.getFirst();

		ItemStack compass = new ItemStack(Items.COMPASS);
		compass.set(DataComponents.CUSTOM_NAME, Component.literal("§9§lVillage Radar"));
		// With tracked set to false, the target holds without a lodestone block at the spot.
		compass.set(DataComponents.LODESTONE_TRACKER,
			new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), nearest)), false));
		// Tag NBT qui marque cette boussole comme boussole de suivi.
		CustomData.update(DataComponents.CUSTOM_DATA, compass,
			tag -> tag.putBoolean("EohTrackingCompass", true));

		// The compass goes to the inventory, or is dropped at the player if the inventory is full.
		ItemHandlerHelper.giveItemToPlayer(player, compass);
	}
}
