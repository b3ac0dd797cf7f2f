/*
 * Builds or re-points a compass that tracks the nearest eoh:mermaid_temple structure. Both methods
 * resolve the structure in the level's registry, ask the chunk generator for the closest one to
 * the player, then set a custom name, a lodestone target in the player's dimension and an
 * EohTrackingCompass flag in custom data. execute makes a new compass, hands it over and reports
 * failures in chat. retarget changes a stack the caller already holds and reports failure only
 * through its return value.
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

/**
 * Crée une boussole magique pointant vers le Mermaid Temple le plus proche.
 */
public class TempleCompassProcedure {
	public static void execute(Entity entity) {
		// Only server players continue, because the structure search needs a ServerLevel.
		if (!(entity instanceof ServerPlayer player))
			return;
		ServerLevel level = player.serverLevel();

		ResourceKey<Structure> structureKey = ResourceKey.create(
			Registries.STRUCTURE,
			ResourceLocation.fromNamespaceAndPath("eoh", "mermaid_temple"));

		Optional<Holder.Reference<Structure>> structureHolder = level.registryAccess()
			.registryOrThrow(Registries.STRUCTURE)
			.getHolder(structureKey);

		// Empty means the structure id has no entry in this world's structure registry, so there
		// is nothing to search for.
		if (structureHolder.isEmpty()) {
			player.displayClientMessage(Component.literal("Mermaid temple structure not found in registry."), false);
			return;
		}

		HolderSet<Structure> holderSet = HolderSet.direct(structureHolder.get());

		// Searches up to radius 100 around the player's block position, and false means structures
		// already found are not skipped. A null result means none lay within range.
		Pair<BlockPos, Holder<Structure>> result = level.getChunkSource().getGenerator()
			.findNearestMapStructure(level, holderSet, player.blockPosition(), 100, false);

		if (result == null) {
			player.displayClientMessage(Component.literal("No mermaid temple found nearby."), false);
			return;
		}

		BlockPos nearest = result.getFirst();

		ItemStack compass = new ItemStack(Items.COMPASS);
		compass.set(DataComponents.CUSTOM_NAME, Component.literal("§9§lMermaid Radar"));
		// Tracked set to false keeps the target fixed even though no lodestone block stands there;
		// with true, the game would clear the target.
		compass.set(DataComponents.LODESTONE_TRACKER,
			new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), nearest)), false));
		CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> tag.putBoolean("EohTrackingCompass", true));

		// The compass goes to the inventory, or is dropped near the player when the inventory is
		// full.
		ItemHandlerHelper.giveItemToPlayer(player, compass);
	}

	/**
	 * (Re)lie une boussole existante au Mermaid Temple le plus proche.
	 * N'appelle PAS giveItemToPlayer.
	 *
	 * @return true si une cible a été trouvée et appliquée, false sinon.
	 */
	public static boolean retarget(ItemStack compass, ServerPlayer player) {
		// Runs the same search as execute but writes into the given stack. When nothing is found
		// it returns false before touching the stack, so the old name and target stay.
		ServerLevel level = player.serverLevel();

		ResourceKey<Structure> structureKey = ResourceKey.create(
			Registries.STRUCTURE,
			ResourceLocation.fromNamespaceAndPath("eoh", "mermaid_temple"));

		Optional<Holder.Reference<Structure>> structureHolder = level.registryAccess()
			.registryOrThrow(Registries.STRUCTURE)
			.getHolder(structureKey);

		if (structureHolder.isEmpty())
			return false;

		HolderSet<Structure> holderSet = HolderSet.direct(structureHolder.get());

		Pair<BlockPos, Holder<Structure>> result = level.getChunkSource().getGenerator()
			.findNearestMapStructure(level, holderSet, player.blockPosition(), 100, false);

		if (result == null)
			return false;

		BlockPos nearest = result.getFirst();

		compass.set(DataComponents.CUSTOM_NAME, Component.literal("§9§lMermaid Radar"));
		compass.set(DataComponents.LODESTONE_TRACKER,
			new LodestoneTracker(Optional.of(GlobalPos.of(level.dimension(), nearest)), false));
		CustomData.update(DataComponents.CUSTOM_DATA, compass, tag -> tag.putBoolean("EohTrackingCompass", true));

		return true;
	}
}
