/*
 * Lists the block ids that count as Observatory blocks; the setup hook only constructs the class,
 * which forces its static set to initialize.
 */
package net.nordatec.echoescore;

import java.util.Set;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EohObservatoryInteractionLink {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new EohObservatoryInteractionLink();
	}

	/** Block ids treated as Observatory blocks. */
	public static final Set<String> OBSERVATORY_BLOCKS = Set.of("eoh:observatory_canopy_outpost",
			"eoh:observatory_wilderness_outpost");
}
