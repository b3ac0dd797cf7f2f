// Stand-in for Minecraft's Inventory: the 36 main slots, 0-8 being the hotbar (the host is not rebuilt here).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Holds only the 36 main slots, with no armor or offhand slots, so its size is 36 where
 * Minecraft's is 41.
 */
public class Inventory implements Container {
	/**
	 * Every item stacks to 64 here; Minecraft uses each item's own limit.
	 */
	private static final int MAX_STACK = 64;
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	public int selected;
	public final Player player;

	public Inventory(Player player) {
		this.player = player;
	}

	public ItemStack getSelected() {
		return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY;
	}

	/** Moves as much of the stack as fits into matching stacks, then empty slots; the stack shrinks by what moved. */
	public boolean add(ItemStack stack) {
		int before = stack.getCount();
		for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
			ItemStack slot = items.get(i);
			if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack) && slot.getCount() < MAX_STACK) {
				int moved = Math.min(stack.getCount(), MAX_STACK - slot.getCount());
				slot.setCount(slot.getCount() + moved);
				stack.shrink(moved);
			}
		}
		for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
			if (items.get(i).isEmpty()) {
				ItemStack placed = stack.copy();
				placed.setCount(Math.min(stack.getCount(), MAX_STACK));
				items.set(i, placed);
				stack.shrink(placed.getCount());
			}
		}
		return stack.getCount() < before;
	}

	public int countItem(Item item) {
		int count = 0;
		for (ItemStack stack : items) {
			if (stack.is(item))
				count += stack.getCount();
		}
		return count;
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.get(slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	@Override
	public String toString() {
		return "Inventory of " + player.getName().getString();
	}
}
