// Stand-in for Minecraft's ItemEntity: a stack lying in the world (the host is not rebuilt here).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		this.item = stack;
	}

	public ItemStack getItem() {
		return item;
	}

	/**
	 * Host internal (real name): a player touching the item picks up what fits. The entity's own stack
	 * shrinks before ItemEntityPickupEvent.Post is posted; an emptied entity leaves the level.
	 */
	public void playerTouch(Player player) {
		if (level().isClientSide() || item.isEmpty())
			return;
		ItemStack original = item.copy();
		if (player.getInventory().add(item))
			NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, original));
		if (item.isEmpty())
			discard();
	}
}
