/*
 * Binds each registered menu type to the client screen that draws it, only on the physical client,
 * when RegisterMenuScreensEvent fires on the mod bus.
 */
package net.nordatec.echoescore.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.nordatec.echoescore.client.gui.AecoraReputationGUIScreen;
import net.nordatec.echoescore.client.gui.ObservatoryGUIScreen;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EchoesCoreModScreens {
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		// Calling get() is valid here because menu registration finishes before this event, and a
		// menu type left unbound would have no screen on the client.
		event.register(EchoesCoreModMenus.AECORA_REPUTATION_GUI.get(), AecoraReputationGUIScreen::new);
		event.register(EchoesCoreModMenus.OBSERVATORY_GUI.get(), ObservatoryGUIScreen::new);
	}
}
