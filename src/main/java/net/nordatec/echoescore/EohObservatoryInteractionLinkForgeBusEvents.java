/*
 * Handles server-side right-clicks on observatory blocks that can unlock observatory page buttons.
 * A click passes only if it is on the server, by a server player, with the main hand, on a block
 * whose id is in OBSERVATORY_BLOCKS. It then refreshes advancement-based unlocks and compares the
 * held item's id with the configured unlock item of each page (3–6) and button (1–3). A match that
 * passes the optional advancement check sets that slot's unlock flag and syncs it to the client.
 * It also consumes one item and plays sound, particle and message feedback, and every matched
 * click is cancelled.
 */
package net.nordatec.echoescore;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
class EohObservatoryInteractionLinkForgeBusEvents
{
	@SubscribeEvent
	public static void onObservatoryClick(PlayerInteractEvent.RightClickBlock event)
	{
		// Only the logical server changes the attachment and the inventory; the client's copy of
		// the same click returns here.
		if (event.getLevel().isClientSide())
			return;
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;
		// The event fires once for each hand, so dropping the off-hand pass means one click is
		// handled only once.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		ResourceLocation clickedBlockId = BuiltInRegistries.BLOCK.getKey(event.getLevel().getBlockState(event.getPos()).getBlock());
		if (clickedBlockId == null)
			return;
		// Block ids are compared as their full "namespace:path" strings.
		if (!EohObservatoryInteractionLink.OBSERVATORY_BLOCKS.contains(clickedBlockId.toString()))
			return;
		// Runs before the held-item checks, so an empty-handed click on an observatory still
		// refreshes unlocks.
		EohObservatoryVanillaUnlock.refresh(player);
		ItemStack held = player.getMainHandItem();
		if (held.isEmpty())
			return;
		ResourceLocation heldItemId = BuiltInRegistries.ITEM.getKey(held.getItem());
		if (heldItemId == null)
			return;
		String heldItemIdString = heldItemId.toString();
		// Find the page/button whose configured unlock item matches the held item
		for (int page = 3; page <= 6; page++)
		{
			for (int button = 1; button <= 3; button++)
			{
				String unlockItemId = EohObservatoryConfig.getUnlockItem(page, button);
				// Empty config entries are skipped. The first match in page-then-button order
				// decides the outcome.
				if (unlockItemId.isEmpty() || !unlockItemId.equals(heldItemIdString))
					continue;
				String advId = EohObservatoryConfig.getUnlockAdvancement(page, button);
				// An empty advancement id means no requirement; a missing advancement cancels the
				// click and keeps the item.
				if (!advId.isEmpty() && !EohObservatoryVanillaUnlock.hasAdvancement(player, advId))
				{
					player.displayClientMessage(Component.translatable("gui.echoescore.observatory.advancement_required"), true);
					event.setCanceled(true);
					return;
				}
				{
					EohObservatoryUnlocks.PlayerData data = player.getData(EohObservatoryUnlocks.PLAYER_DATA);
					// An already unlocked slot ends the whole scan. For example, if one item is
					// configured for (3,2) and (5,1) and (3,2) is unlocked, the click returns and
					// (5,1) is never reached.
					if (data.unlocked[page][button])
					{
						event.setCanceled(true);
						return;
					}
					// The flag is set before syncToClient so the client receives the new state.
					data.unlocked[page][button] = true;
					data.syncToClient(player);
					// held is the stack returned by getMainHandItem, so shrinking it takes one
					// item from the player's hand.
					held.shrink(1);
					player.level().playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.4F);
					// Twenty particles spread 0.3 on each axis at speed 0.05, one block above the
					// player's feet, sent to nearby clients.
					if (player.level() instanceof ServerLevel serverLevel)
						serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.3, 0.3, 0.3, 0.05);
					player.displayClientMessage(Component.translatable("gui.echoescore.observatory.page_unlocked"), true);
					event.setCanceled(true);
					return;
				}
			}
		}
	}
}
