/*
 * Copies the synced server state into the local player's attachment on the client. It copies the
 * unlock and visit grids, the return point apart from returnBlockId, and the civilization flags.
 * Every other field keeps its client-side value.
 */
package net.nordatec.echoescore;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)

class EohObservatoryUnlocksSyncClient {

	static void apply(EohObservatoryUnlocks.PlayerData data) {

		// A sync that arrives while no local player exists is dropped, not stored for later.
		if (Minecraft.getInstance().player == null)
			return;

		EohObservatoryUnlocks.PlayerData local = Minecraft.getInstance().player.getData(EohObservatoryUnlocks.PLAYER_DATA);

		for (int page = 0; page < 7; page++) {

			for (int button = 0; button < 4; button++) {

				local.unlocked[page][button] = data.unlocked[page][button];
				local.visited[page][button] = data.visited[page][button];

			}

		}

		local.returnX = data.returnX;
		local.returnY = data.returnY;
		local.returnZ = data.returnZ;
		local.returnDimension = data.returnDimension;
		local.hasReturnPoint = data.hasReturnPoint;
		System.arraycopy(data.civMet, 0, local.civMet, 0, 6);

	}

}
