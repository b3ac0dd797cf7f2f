/*
 * Grants observatory unlocks from completed advancements. hasAdvancement resolves an id and checks
 * the player's progress. refresh sets page 2's second and third planets from the Nether and End
 * story advancements. It also sets planets on pages 3–6 whose config names an advancement and no
 * unlock item. It only ever sets flags, and syncs once at the end only if something changed.
 */
package net.nordatec.echoescore;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)

public class EohObservatoryVanillaUnlock {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {

		new EohObservatoryVanillaUnlock();

	}

	public static boolean hasAdvancement(ServerPlayer player, String id) {

		// An unparsable id or an advancement the server does not know both count as not earned.
		ResourceLocation location = ResourceLocation.tryParse(id);

		if (location == null)
			return false;

		AdvancementHolder advancement = player.server.getAdvancements().get(location);
		return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();

	}

	public static void refresh(ServerPlayer player) {

		EohObservatoryUnlocks.PlayerData data = player.getData(EohObservatoryUnlocks.PLAYER_DATA);
		boolean changed = false;

		if (!data.unlocked[2][2] && hasAdvancement(player, "minecraft:story/enter_the_nether")) {

			data.unlocked[2][2] = true;
			changed = true;

		}

		if (!data.unlocked[2][3] && hasAdvancement(player, "minecraft:story/enter_the_end")) {

			data.unlocked[2][3] = true;
			changed = true;

		}

		for (int page = 3; page <= 6; page++) {

			for (int button = 1; button <= 3; button++) {

				String advId = EohObservatoryConfig.getUnlockAdvancement(page, button);

				// A planet is skipped when it has no advancement, when the config names an unlock
				// item for it (the advancement is not used then), or when it is already unlocked.
				if (advId.isEmpty() || !EohObservatoryConfig.getUnlockItem(page, button).isEmpty() || data.unlocked[page][button])
					continue;

				if (hasAdvancement(player, advId)) {

					data.unlocked[page][button] = true;
					changed = true;

				}

			}

		}

		// Nothing is sent when no flag changed, so repeated calls from openFor cost no packets.
		if (changed)
			data.syncToClient(player);

	}

}
