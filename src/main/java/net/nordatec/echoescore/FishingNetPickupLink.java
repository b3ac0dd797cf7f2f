/*
 * Records that a player picked up an "eoh:fishing_net" item while quest 1 was active by setting a
 * persistent-data flag. The pickup handler checks the item id first and then the player's quest
 * variables, and only ever sets the flag to true. Nothing here clears it. The empty
 * ServerStartingEvent handler does nothing.
 */
package net.nordatec.echoescore;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)

public class FishingNetPickupLink {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {

		new FishingNetPickupLink();

	}

	@EventBusSubscriber

	private static class FishingNetPickupLinkForgeBusEvents {

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@SubscribeEvent
		public static void onItemPickup(ItemEntityPickupEvent.Post event) {

			Player player = event.getPlayer();
			ItemStack stack = event.getOriginalStack();

			// The registry key of the picked-up item is compared with the full id, so items from
			// any other namespace or path are ignored.
			if (!BuiltInRegistries.ITEM.getKey(stack.getItem()).equals(ResourceLocation.fromNamespaceAndPath("eoh", "fishing_net")))
				return;

			EchoesCoreModVariables.PlayerVariables variables = player.getData(EchoesCoreModVariables.PLAYER_VARIABLES);

			// Quest 1 counts as active only when the selected value is exactly 1.0 and
			// reputation_quest_aecora_in is true.
			if (!(variables.reputation_quest_aecora_selected == 1.0D && variables.reputation_quest_aecora_in))
				return;

			player.getPersistentData().putBoolean("eoh_quest1_net_pickup", true);

		}

	}

}
