// Stand-in for NeoForge's ItemEntityPickupEvent (the host is not rebuilt here).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class ItemEntityPickupEvent extends Event {
	private final Player player;

	protected ItemEntityPickupEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	/** After the pickup: the entity's stack already holds only what was left. */
	public static class Post extends ItemEntityPickupEvent {
		private final ItemStack originalStack;

		public Post(Player player, ItemStack originalStack) {
			super(player);
			this.originalStack = originalStack;
		}

		/** A copy of the entity's stack from before the pickup. */
		public ItemStack getOriginalStack() {
			return originalStack.copy();
		}
	}
}
