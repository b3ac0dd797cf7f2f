// Stand-in for NeoForge's ItemHandlerHelper (the host is not rebuilt here).
package net.neoforged.neoforge.items;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemHandlerHelper {
	/** Puts the stack into the player's inventory; what does not fit drops at the player (server side). */
	public static void giveItemToPlayer(Player player, ItemStack stack) {
		if (stack.isEmpty())
			return;
		Level level = player.level();
		ItemStack rest = stack.copy();
		if (player.getInventory().add(rest)) {
			SoundEvent pickup = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("minecraft", "entity.item.pickup"));
			if (pickup != null)
				level.playSound(null, player.blockPosition(), pickup, SoundSource.PLAYERS, 0.2F, 1.0F);
		}
		if (!rest.isEmpty() && !level.isClientSide())
			level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY() + 0.5, player.getZ(), rest));
	}
}
