/*
 * On common setup the mod event bus calls init, which creates an instance of this class and keeps
 * no reference to it.
 */
package net.nordatec.echoescore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)

public class EohObservatoryUnlockCommand {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {

		new EohObservatoryUnlockCommand();

	}

}
