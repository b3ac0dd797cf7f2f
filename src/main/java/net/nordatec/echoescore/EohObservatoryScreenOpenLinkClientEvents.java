/*
 * Client half of opening the screen: requestOpen stores the received weather and wilderness flag
 * and sets a persistent-data flag. A tick handler opens the screen once that flag is set and no
 * other screen is showing.
 */
package net.nordatec.echoescore;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(Dist.CLIENT)
class EohObservatoryScreenOpenLinkClientEvents
{
	static void requestOpen(boolean wilderness, int weather)
	{
		EohObservatoryScreenOpenLink.clientWeather = weather;
		// The wilderness flag goes on the client's copy of the player attachment, for the screen
		// to read.
		Minecraft.getInstance().player.getData(EohObservatoryUnlocks.PLAYER_DATA).wilderness = wilderness;
		Minecraft.getInstance().player.getPersistentData().putBoolean(EohObservatoryScreenOpenLink.OPEN_FLAG_KEY, true);
	}

	// Opens the screen on the next tick with no other screen shown
	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event)
	{
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null)
			return;
		if (minecraft.screen != null)
			return;
		// The flag is cleared before setScreen, so each request opens the screen once. While
		// another screen is open the flag stays set and opening waits.
		if (minecraft.player.getPersistentData().getBoolean(EohObservatoryScreenOpenLink.OPEN_FLAG_KEY))
		{
			minecraft.player.getPersistentData().putBoolean(EohObservatoryScreenOpenLink.OPEN_FLAG_KEY, false);
			minecraft.setScreen(new EohObservatoryScreen());
		}
	}
}
