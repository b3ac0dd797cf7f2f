/*
 * Server and client menu behind the observatory screen. It holds no slots; it only carries the
 * block position the opener wrote into the extra data and the player, which the screen reads.
 */
package net.nordatec.echoescore.world.inventory;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.nordatec.echoescore.init.EchoesCoreModMenus;

public class ObservatoryGUIMenu extends AbstractContainerMenu {
	/**
	 * Shared by every instance and by the screen, which stores its buttons here under fixed keys.
	 */
	public static final HashMap<String, Object> guistate = new HashMap<>();
	public final Level world;
	public final Player entity;
	public int x, y, z;

	public ObservatoryGUIMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(EchoesCoreModMenus.OBSERVATORY_GUI.get(), id);
		this.entity = inv.player;
		this.world = inv.player.level();
		// The opener writes one block position.
		BlockPos pos = extraData.readBlockPos();
		this.x = pos.getX();
		this.y = pos.getY();
		this.z = pos.getZ();
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		return ItemStack.EMPTY;
	}
}
