/*
 * Keeps the observatory attachment consistent across login and respawn. On login the server pushes
 * the stored data to the client. On clone, when the player respawns or returns from the End, the
 * old entity's data is copied into a new PlayerData that is set on the new entity. That copy also
 * marks a death that happened inside the active trip dimension.
 */
package net.nordatec.echoescore;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber
class EohObservatoryUnlocksForgeBusEvents {

	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {

		// Only the server sends, because syncToClient needs a ServerPlayer.
		if (!event.getEntity().level().isClientSide())
			event.getEntity().getData(EohObservatoryUnlocks.PLAYER_DATA).syncToClient(event.getEntity());

	}

	@SubscribeEvent

	public static void clonePlayer(PlayerEvent.Clone event) {

		EohObservatoryUnlocks.PlayerData original = event.getOriginal().getData(EohObservatoryUnlocks.PLAYER_DATA);
		// A new instance is filled element by element so the new entity never shares arrays with
		// the old one. wilderness is not copied and starts false.
		EohObservatoryUnlocks.PlayerData clone = new EohObservatoryUnlocks.PlayerData();

		for (int page = 0; page < 7; page++)
			for (int button = 0; button < 4; button++)
				clone.unlocked[page][button] = original.unlocked[page][button];

		clone.returnX = original.returnX;
		clone.returnY = original.returnY;
		clone.returnZ = original.returnZ;
		clone.returnDimension = original.returnDimension;
		clone.returnBlockId = original.returnBlockId;
		clone.hasReturnPoint = original.hasReturnPoint;
		clone.currentPage = original.currentPage;
		clone.currentButton = original.currentButton;
		clone.tripDimension = original.tripDimension;
		System.arraycopy(original.civMet, 0, clone.civMet, 0, 6);

		// Flag players who died inside the dimension of their current trip
		if (event.isWasDeath() && !original.tripDimension.isEmpty() && original.tripDimension.equals(event.getOriginal().level().dimension().location().toString()))
			event.getEntity().getPersistentData().putBoolean(EohObservatoryTeleportLink.DEATH_KEY, true);

		for (int page = 0; page < 7; page++) {

			for (int button = 0; button < 4; button++) {

				clone.visited[page][button] = original.visited[page][button];
				clone.anchored[page][button] = original.anchored[page][button];
				clone.anchorDimension[page][button] = original.anchorDimension[page][button];
				clone.lastX[page][button] = original.lastX[page][button];
				clone.lastY[page][button] = original.lastY[page][button];
				clone.lastZ[page][button] = original.lastZ[page][button];

			}

		}

		event.getEntity().setData(EohObservatoryUnlocks.PLAYER_DATA, clone);

	}

}
