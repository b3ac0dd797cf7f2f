/*
 * Sets a persistent player flag when a player crafts the item registered as eoh:axols_blessing,
 * but only while that player's variables show the Aecora reputation quest selected as 4.0 and
 * marked in progress. The mod-bus setup handler only instantiates the class; the crafting check
 * lives in the nested game-bus subscriber.
 */
package net.nordatec.echoescore;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

@net.neoforged.fml.common.EventBusSubscriber(bus = net.neoforged.fml.common.EventBusSubscriber.Bus.MOD)
public class PotionCraftLink {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new PotionCraftLink();
	}

	@net.neoforged.fml.common.EventBusSubscriber
	private static class PotionCraftLinkForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@SubscribeEvent
		public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
			net.minecraft.world.item.ItemStack crafted = event.getCrafting();
			if (!net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(crafted.getItem()).equals(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("eoh", "axols_blessing")))
				return;
			Player player = event.getEntity();
			{
				EchoesCoreModVariables.PlayerVariables variables = player.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				// Both conditions must hold: selected other than 4.0, or in set to false, returns early and
				// leaves the flag untouched.
				if (!(variables.reputation_quest_aecora_selected == 4.0 && variables.reputation_quest_aecora_in)) {
					return;
				}
			}
			// The flag is only ever set to true here; nothing in this code clears it.
			player.getPersistentData().putBoolean("eoh_quest4_potion_crafted", true);
		}
	}

}
