/*
 * Handles a player's turn-in for the active Aecora reputation quest, reading the quest number and
 * in-progress flag from the entity's PLAYER_VARIABLES attachment. Six blocks run one after
 * another, and each tests one quest number from 1 to 6. When a block's condition is met, it clears
 * the selected quest, sets reputation_level_aecora to a fixed tier, clears the in-progress flag,
 * shows an Axol Chief chat line and grants 200 experience. Every block whose quest is not the
 * active one instead opens AecoraReputationGUIMenu for a server player at the given coordinates.
 * Each block rereads the attachment, so a completion in one block changes what the blocks after it
 * see.
 */
package net.nordatec.echoescore.procedures;

import io.netty.buffer.Unpooled;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.nordatec.echoescore.network.EchoesCoreModVariables;
import net.nordatec.echoescore.world.inventory.AecoraReputationGUIMenu;

public class QFSaveProcedure {
	/**
	 * Returns at once for a null entity. Other non-player entities still reach the attachment
	 * reads, but the menu, messages, items and experience are all gated on Player or ServerPlayer.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Progress since each counter's baseline, as the /eoh debug listing computes it.
		double EOH_FishingNumber = entity.getPersistentData().getInt("eoh_quest_fishing_number") - entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).quest_fishing_nb;
		double EOH_Tritonkill = entity.getPersistentData().getInt("eoh_quest_triton_kills") - entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).quest_triton_kill;
		boolean EOH_AxolDeliver = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).quest_axol_deliver;
		// Quest 1 runs only while it is both selected and marked in progress; selected is a double
		// compared against whole numbers.
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected == 1 && entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in) {
			// Only a main-hand stack in the eoh:quest_pearl item tag counts, and holding anything
			// else gives no message at all.
			if ((entity instanceof LivingEntity livingEntity ? livingEntity.getMainHandItem() : ItemStack.EMPTY).is(ItemTags.create(ResourceLocation.parse("eoh:quest_pearl")))) {
				// Takes exactly 20 from that one held stack, never from the rest of the inventory:
				// 25 pearls leave 5, while 19 pearls go to the else branch and nothing is removed.
				if ((entity instanceof LivingEntity livingEntity ? livingEntity.getMainHandItem() : ItemStack.EMPTY).getCount() >= 20) {
					(entity instanceof LivingEntity livingEntity ? livingEntity.getMainHandItem() : ItemStack.EMPTY).shrink(20);
					{
						// Each field is written and then synced on its own. Selected goes to 0
						// first, so the quest 2 to 6 blocks below see no active quest and take
						// their menu-opening else branches.
						double _setval = 0;
						entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected = _setval;
						entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
					}
					{
						double _setval = 1;
						// The tier is assigned, not added, so quest 1 sets it to 1 whatever it
						// held before.
						entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora = _setval;
						entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
					}
					{
						boolean _setval = false;
						entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in = _setval;
						entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
					}
					// The isClientSide check limits the chat line to the server-side call, and
					// false sends it to chat rather than the action bar.
					if (entity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oThe reef rewards those who listen to it.")), false);
					// Experience is granted on whichever side runs this, without the client check
					// that the message has.
					if (entity instanceof Player _player)
						_player.giveExperiencePoints(200);
				} else {
					// Holding fewer than 20 tagged items only shows this hint, and no variable
					// changes.
					if (entity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oYou need more pearls!")), false);
				}
			}
		} else {
			// Reached whenever quest 1 is not both selected and in progress, including when
			// selected is 0 after an earlier turn-in.
			if (entity instanceof ServerPlayer _ent) {
				// containing floors each coordinate, so x = 10.7 gives block 10 and z = -0.5 gives
				// block -1.
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("AecoraReputationGUI");
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						// The server builds its menu from a fresh buffer holding the block
						// position. The lambda passed to openMenu writes the same position into
						// the packet the client uses to build its own copy.
						return new AecoraReputationGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, buf -> buf.writeBlockPos(_bpos));
			}
		}
		// Quest 2 has no else for a shortfall, so an unmet condition gives neither a message nor a
		// change. On success it grants the same tier and experience as quest 1, without taking any
		// items.
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected == 2 && entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in) {
			if (EOH_FishingNumber >= 12) {
				{
					double _setval = 0;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					double _setval = 1;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					boolean _setval = false;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oGood catch. The village won't go hungry tonight.")), false);
				if (entity instanceof Player _player)
					_player.giveExperiencePoints(200);
			}
		} else {
			// Opens the same menu as the quest 1 else branch, but keyed to quest 2 not being
			// active.
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("AecoraReputationGUI");
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new AecoraReputationGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, buf -> buf.writeBlockPos(_bpos));
			}
		}
		// Quest 3 follows the quest 2 pattern but sets the tier to 2 on success.
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected == 3 && entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in) {
			if (EOH_Tritonkill >= 20) {
				{
					double _setval = 0;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					double _setval = 2;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					boolean _setval = false;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oThanks. Our waters are safer now.")), false);
				if (entity instanceof Player _player)
					_player.giveExperiencePoints(200);
			}
		} else {
			// Also runs after a quest 1 or 2 turn-in earlier in this call, because both reset
			// selected to 0.
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("AecoraReputationGUI");
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new AecoraReputationGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, buf -> buf.writeBlockPos(_bpos));
			}
		}
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected == 4 && entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in) {
			// Quest 4 checks the minecraft:story/shiny_gear advancement. Any entity that is not a
			// ServerPlayer in a ServerLevel counts as not done, so it cannot complete this quest.
			if ((entity instanceof ServerPlayer _plr ? _plr.level() instanceof ServerLevel _level ? _plr.getAdvancements().getOrStartProgress(_plr.server.getAdvancements().get(ResourceLocation.parse("minecraft:story/shiny_gear"))).isDone() : false : false) == true) {
				{
					double _setval = 0;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					// Quest 4 also sets the tier to 2, so quests 3 and 4 end at the same level in
					// either order.
					double _setval = 2;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					boolean _setval = false;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oSo the giant truly rested out there. You've seen what few ever will.")), false);
				if (entity instanceof Player _player)
					_player.giveExperiencePoints(200);
			}
		} else {
			// Same menu branch, taken whenever quest 4 is not the active, in-progress quest.
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("AecoraReputationGUI");
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new AecoraReputationGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, buf -> buf.writeBlockPos(_bpos));
			}
		}
		// Quest 5 sets the tier to 3 on success and, like quests 2 and 3, gives no message when
		// the check fails.
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected == 5 && entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in) {
			if (EOH_AxolDeliver) {
				{
					double _setval = 0;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					double _setval = 3;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					boolean _setval = false;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				// TempleCompassProcedure receives the same entity after the three variables are
				// synced and before the chat line is shown.
				TempleCompassProcedure.execute(entity);
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oThe message has reached him. Some links survive even at a distance from the sea.")), false);
				if (entity instanceof Player _player)
					_player.giveExperiencePoints(200);
			}
		} else {
			// Same menu branch, taken whenever quest 5 is not the active, in-progress quest.
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("AecoraReputationGUI");
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new AecoraReputationGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, buf -> buf.writeBlockPos(_bpos));
			}
		}
		if (entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected == 6 && entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in) {
			// Quest 6 only checks that the main-hand item is in the eoh:quest_karkinos tag. Unlike
			// the pearl quest, it removes nothing from the hand.
			if ((entity instanceof LivingEntity livingEntity ? livingEntity.getMainHandItem() : ItemStack.EMPTY).is(ItemTags.create(ResourceLocation.parse("eoh:quest_karkinos")))) {
				{
					double _setval = 0;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					// Tier 4 is the highest value any block here assigns.
					double _setval = 4;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				{
					boolean _setval = false;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in = _setval;
					entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).syncPlayerVariables(entity);
				}
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oThe Heart of Karkinos... You've done more than you know.")), false);
				if (entity instanceof Player _player) {
					// The stack is built from the note block's item form, and setCount(1) leaves a
					// single item. giveItemToPlayer adds it to the inventory or drops it at the
					// player when there is no room.
					ItemStack _stktoadd = new ItemStack(Blocks.NOTE_BLOCK).copy();
					_stktoadd.setCount(1);
					ItemHandlerHelper.giveItemToPlayer(_player, _stktoadd);
				}
				if (entity instanceof Player _player)
					_player.giveExperiencePoints(200);
			} else {
				// Without the tagged item the player gets a hint, and the quest stays selected and
				// in progress.
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal(("\u00A79Axol Chief" + "\u00A78 : " + "\u00A78\u00A7oThe Mermaid Temple hold the Karkinos. Explore it and bring me back this heart.")), false);
			}
		} else {
			// This last else also runs after any quest 1 to 5 turn-in above, since every success
			// resets selected to 0.
			if (entity instanceof ServerPlayer _ent) {
				BlockPos _bpos = BlockPos.containing(x, y, z);
				_ent.openMenu(new MenuProvider() {
					@Override
					public Component getDisplayName() {
						return Component.literal("AecoraReputationGUI");
					}

					@Override
					public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
						return new AecoraReputationGUIMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
					}
				}, buf -> buf.writeBlockPos(_bpos));
			}
		}
	}
}
