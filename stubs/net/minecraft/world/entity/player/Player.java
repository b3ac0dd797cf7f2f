// Stand-in for Minecraft's Player: name, inventory, open menu and what the player is shown (the host is not rebuilt here).
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.extensions.IPlayerExtension;

public abstract class Player extends LivingEntity implements IPlayerExtension {
	private final String name;
	private final Inventory inventory = new Inventory(this);
	/** The open menu; null while none is open. */
	@Nullable
	public AbstractContainerMenu containerMenu;

	public Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : super.getItemInHand(hand);
	}

	public void closeContainer() {
		if (containerMenu != null)
			containerMenu.removed(this);
		// Closing leaves no menu open, where Minecraft falls back to the player's own inventory
		// menu.
		containerMenu = null;
	}

	public void displayClientMessage(Component message, boolean actionBar) {
		System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
	}

	/**
	 * Only prints; no experience is kept, unlike Minecraft.
	 */
	public void giveExperiencePoints(int amount) {
		System.out.println("[xp] " + name + " +" + amount);
	}
}
