/*
 * Mirrors whether quest 2 is active into a boolean in the player's persistent data on every
 * server-side player tick. The flag is rewritten each tick, so it turns false as soon as the
 * selected quest changes or the quest ends. The empty ServerStartingEvent handler does nothing.
 */
package net.nordatec.echoescore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)

public class FishingNetCatchLink {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {

		new FishingNetCatchLink();

	}

	@EventBusSubscriber

	private static class FishingNetCatchLinkForgeBusEvents {

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@SubscribeEvent
		public static void onPlayerTick(PlayerTickEvent.Post event) {

			if (event.getEntity().level().isClientSide())
				return;

			EchoesCoreModVariables.PlayerVariables variables = event.getEntity().getData(EchoesCoreModVariables.PLAYER_VARIABLES);
			// Quest 2 counts as active only when the selected value is exactly 2.0 and
			// reputation_quest_aecora_in is true.
			boolean questTwoActive = variables.reputation_quest_aecora_selected == 2.0D && variables.reputation_quest_aecora_in;
			event.getEntity().getPersistentData().putBoolean("eoh_quest2_net_active", questTwoActive);

		}

	}

}
