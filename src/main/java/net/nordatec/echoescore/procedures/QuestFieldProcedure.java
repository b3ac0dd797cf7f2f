/*
 * Runs the Aecora reputation questline for one player each time they interact with the chief. When
 * no quest is active, it reads reputation_level_aecora and starts the quest one above it through
 * the ARQuest procedures. When a quest is active, reputation_quest_aecora_selected picks which
 * goal to check. A met goal goes through completeQuest, which rewards the player and writes the
 * new level back; an unmet goal goes through sendChiefMessage, which repeats the instruction.
 * Every reply from the chief is both chat text and two dialogue lines stored in the synced player
 * variables.
 */
package net.nordatec.echoescore.procedures;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

public class QuestFieldProcedure {
	/**
	 * The coordinates and world are used only to place the completion particles and sound.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		EchoesCoreModVariables.PlayerVariables variables = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);

		if (!variables.reputation_quest_aecora_in) {
			// Level 7 ends the line: the chief only thanks the player and no further quest is
			// started.
			if (variables.reputation_level_aecora >= 7) {
				sendChiefMessage(entity, "§9Axol Chief§b : §b§oYou've done more for Aecora than I could ever repay.", "You've done more for Aecora", "than I could ever repay.");
				return;
			}
			
			// Each level unlocks the quest numbered one above it, so level 0 starts quest 1 and
			// level 6 starts quest 7. A level that maps to none of 1 to 7 starts nothing but still
			// returns here.
			double nextQuestId = variables.reputation_level_aecora + 1;
			
			if (nextQuestId == 1) {
				ARQuest1Procedure.execute(entity);
			} else if (nextQuestId == 2) {
				ARQuest2Procedure.execute(entity);
			} else if (nextQuestId == 3) {
				ARQuest3Procedure.execute(entity);
			} else if (nextQuestId == 4) {
				ARQuest4Procedure.execute(entity);
			} else if (nextQuestId == 5) {
				ARQuest5Procedure.execute(entity);
			} else if (nextQuestId == 6) {
				ARQuest6Procedure.execute(entity);
			} else if (nextQuestId == 7) {
				ARQuest7Procedure.execute(entity);
			}
			return;
		}

		// Only values 1 to 7 do anything. Any other selection, such as the 0 that completeQuest
		// writes, falls through and the call ends with no message.
		double selected = variables.reputation_quest_aecora_selected;

		if (selected == 1) {
			// Quête 1 : Filet de pêche
			Item fishingNet = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("eoh", "fishing_net"));
			// A non-player entity never counts as holding the net, so it only gets the reminder.
			boolean hasNet = entity instanceof Player _plr1 && _plr1.getInventory().countItem(fishingNet) >= 1;
			
			if (hasNet) {
				completeQuest(entity, world, x, y, z, 1, 
					"§9Axol Chief§b : §b§oGood, that net will serve you well.", 
					"Good, that net will", "serve you well.");
			} else {
				sendChiefMessage(entity, "§9Axol Chief§b : §b§oGo fetch a fishing net from my cave, the entrance is outside.", 
					"Go fetch a fishing net from", "my cave, entrance is outside.");
			}
		} else if (selected == 2) {
			// Quête 2 : Poissons
			int hyangyoCount = 0;
			int pufferCount = 0;
			Item hyangyoItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("eoh", "hyangyo"));
			
			if (entity instanceof Player _plr) {
				hyangyoCount = _plr.getInventory().countItem(hyangyoItem);
				pufferCount = _plr.getInventory().countItem(Items.PUFFERFISH);
			}
			
			if (hyangyoCount >= 3 && pufferCount >= 1) {
				// Suppression des items
				if (entity instanceof Player _plr) {
					removeItems(_plr, hyangyoItem, 2);
				}
				
				completeQuest(entity, world, x, y, z, 2,
					"§9Axol Chief§b : §b§oPerfect, I'll leave you some fish, they may be useful for your adventure.", 
					"Perfect, I'll leave you some fish,", "useful for your adventure.");
			} else {
				// Missing amounts are clamped at zero, so holding 1 Hyangyo and 2 pufferfish shows
				// 2 Hyangyo and 0 pufferfish.
				int hyangyoLeft = Math.max(0, 3 - hyangyoCount);
				int pufferLeft = Math.max(0, 1 - pufferCount);
				
				sendChiefMessage(entity, 
					"§9Axol Chief§b : §b§oUse the fishing net to bring me §9§o" + hyangyoLeft + " more Hyangyo§b§o and §9§o" + pufferLeft + " more pufferfish§b§o.", 
					"Use the fishing net to bring me", 
					hyangyoLeft + " Hyangyo, " + pufferLeft + " pufferfish.");
			}
		} else if (selected == 3) {
			// Quête 3 : Perles
			int pearlCount = 0;
			if (entity instanceof Player _plr) {
				// Pearls are summed over every main-inventory stack carrying the eoh:quest_pearl
				// tag, so different pearl items and split stacks all count toward the total.
				for (ItemStack stack : _plr.getInventory().items) {
					if (stack.is(ItemTags.create(ResourceLocation.parse("eoh:quest_pearl")))) {
						pearlCount += stack.getCount();
					}
				}
			}
			
			if (pearlCount >= 12) {
				// Retrait de 8 perles
				if (entity instanceof Player _plr) {
					int toRemove = 8;
					// Tagged stacks are shrunk in slot order until eight pearls are gone. Since at
					// least 12 were just counted in the same list, enough are always found; for
					// example, stacks of 5 then 9 lose 5 and then 3.
					for (ItemStack stack : _plr.getInventory().items) {
						if (toRemove <= 0)
							break;
						if (stack.is(ItemTags.create(ResourceLocation.parse("eoh:quest_pearl")))) {
							int removed = Math.min(toRemove, stack.getCount());
							stack.shrink(removed);
							toRemove -= removed;
						}
					}
				}
				
				completeQuest(entity, world, x, y, z, 3,
					"§9Axol Chief§b : §b§oThe reef rewards those who listen to it.", 
					"The reef rewards those", "who listen to it.");
			} else {
				sendChiefMessage(entity, "§9Axol Chief§b : §b§oYou need more pearls!", "You need more pearls!", "");
			}
		} else if (selected == 4) {
			// Quête 4 : Bénédiction
			Item axolBlessing = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("eoh", "axols_blessing"));
			boolean hasBlessing = entity instanceof Player _plr && _plr.getInventory().countItem(axolBlessing) >= 1;
			
			if (hasBlessing) {
				completeQuest(entity, world, x, y, z, 4,
					"§9Axol Chief§b : §b§oThe blessing is complete. I can feel it.", 
					"The blessing is complete.", "I can feel it.");
			} else {
				sendChiefMessage(entity, "§9Axol Chief§b : §b§oBrew the blessing, then come back to me.", 
					"Brew the blessing, then", "come back to me.");
			}
		} else if (selected == 5) {
			// Quête 5 : Éliminer 16 tritons
			double tritonKills = entity.getPersistentData().getInt("eoh_quest_triton_kills");
			double killBaseline = variables.quest_triton_kill;
			
			// Le joueur a atteint le but si le compteur global a dépassé ou égalé de 16 le compteur de départ
			if ((tritonKills - killBaseline) >= 16) {
				completeQuest(entity, world, x, y, z, 5,
					"§9Axol Chief§b : §b§oThanks. Our waters are safer now.", 
					"Thanks. Our waters", "are safer now.");
			} else {
				// The remaining count is 16 minus progress, clamped at zero and cut to an int. For
				// example, 30 on the persistent counter and 20 stored gives 6 tritons left.
				int tritonsLeft = (int) Math.max(0, 16 - (tritonKills - killBaseline));
				sendChiefMessage(entity, "§9Axol Chief§b : §b§o" + tritonsLeft + " tritons§b§o left. Eliminate them.", 
					tritonsLeft + " tritons left.", "Eliminate them.");
			}
		} else if (selected == 6) {
			// Quête 6 : La chamane
			boolean talkedToShaman = entity.getPersistentData().getBoolean("eoh_quest6_shaman_talked");
			
			if (talkedToShaman) {
				completeQuest(entity, world, x, y, z, 6,
					"§9Axol Chief§b : §b§oGood. She doesn't speak to just anyone.", 
					"Good. She doesn't speak", "to just anyone.");
			} else {
				sendChiefMessage(entity, "§9Axol Chief§b : §b§oThe boat village isn't far. Go speak with the shaman.", 
					"The boat village isn't far.", "Go speak with the shaman.");
			}
		} else if (selected == 7) {
			// Quête 7 : Le Karkinos
			boolean hasKarkinos = false;
			// Only presence matters here; the first stack tagged eoh:quest_karkinos ends the
			// search.
			if (entity instanceof Player _plr) {
				for (ItemStack stack : _plr.getInventory().items) {
					if (stack.is(ItemTags.create(ResourceLocation.parse("eoh:quest_karkinos")))) {
						hasKarkinos = true;
						break;
					}
				}
			}
			
			if (hasKarkinos) {
				// Donner la récompense (l'item est conservé dans l'inventaire)
				if (entity instanceof Player _plr) {
					// One upgrade item is handed over before completion is recorded.
					// giveItemToPlayer puts it in the inventory, or drops it at the player when
					// there is no room.
					ItemStack reward = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("eoh", "observatory_wilderness_upgrade"))).copy();
					reward.setCount(1);
					ItemHandlerHelper.giveItemToPlayer(_plr, reward);
				}
				
				completeQuest(entity, world, x, y, z, 7,
					"§9Axol Chief§b : §b§oThe Heart of Karkinos... You've done more than you know.", 
					"The Heart of Karkinos...", "You've done more than you know.");
			} else {
				sendChiefMessage(entity, "§9Axol Chief§b : §b§oThe Mermaid Temple hold the Karkinos. Explore it and bring me back this heart.", 
					"The Mermaid Temple holds it.", "Bring me back this heart.");
			}
		}
	}
	
	/**
	 * Shows the chief's reply twice: as chat text, only when running on the logical server, and as
	 * two dialogue lines saved to the player variables and synced to the client. The variable
	 * write and sync happen for any entity, player or not.
	 */
	public static void sendChiefMessage(Entity entity, String chatMessage, String line1, String line2) {
		if (entity instanceof Player _player && !_player.level().isClientSide)
			_player.displayClientMessage(Component.literal(chatMessage), false);
		EchoesCoreModVariables.PlayerVariables vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
		vars.dialoguetxt = line1;
		vars.dialoguetextsecond = line2;
		vars.syncPlayerVariables(entity);
	}
	
	/**
	 * Setting the level to the quest number, clearing the selection and dropping the in-progress
	 * flag, then syncing, sends the next execute call down the start branch. For example,
	 * completing quest 3 leaves level 3, so the next visit starts quest 4.
	 */
	private static void completeQuest(Entity entity, LevelAccessor world, double x, double y, double z, int level, String chatMessage, String line1, String line2) {
		EchoesCoreModVariables.PlayerVariables vars = entity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
		vars.reputation_quest_aecora_selected = 0;
		vars.reputation_level_aecora = level;
		vars.reputation_quest_aecora_in = false;
		vars.syncPlayerVariables(entity);

		// 400 END_ROD particles spread up to 3 blocks each way, centred 1.5 blocks above the given
		// point. Only a server level can broadcast them to clients.
		if (world instanceof ServerLevel srv)
			srv.sendParticles(ParticleTypes.END_ROD, x, (y + 1.5), z, 400, 3.0, 3.0, 3.0, 0.05);
			
		if (world instanceof Level _level) {
			if (!_level.isClientSide()) {
				// A null player makes the server send the sound to everyone nearby, including the
				// quester. On the client branch the sound is only played locally.
				_level.playSound(null, BlockPos.containing(x, y, z),
						BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("ui.toast.challenge_complete")), SoundSource.MASTER, 0.4f, 1);
			} else {
				_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("ui.toast.challenge_complete")),
						SoundSource.MASTER, 0.4f, 1, false);
			}
		}
		
		sendChiefMessage(entity, chatMessage, line1, line2);
		
		// Every quest gives the same 200 experience points, whatever its level.
		if (entity instanceof Player _plr)
			_plr.giveExperiencePoints(200);

		// Quest 1 also shows a title. The subtitle is sent first so it is already set when the
		// title packet makes the title appear.
		if (level == 1 && entity instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal("§7Your lungs adapt to Aecora's waters")));
			serverPlayer.connection.send(new ClientboundSetTitleTextPacket(Component.literal("§9§lOxygen Upgrade")));
		}
		
		if (level == 5 && entity instanceof Player _plr2 && !_plr2.level().isClientSide) {
			_plr2.displayClientMessage(Component.literal("§9Axol Chief§b : §b§oWord has reached the axol whales. They trust you now."), false);
		}
		
		// Advancement: Growing Trust (after Quest 3)
		if (level == 3 && entity instanceof ServerPlayer growingTrustPlayer) {
			// The advancement is looked up by id, and the named criterion is granted only if the
			// advancement exists, so a missing one is skipped without error.
			AdvancementHolder adv = growingTrustPlayer.server.getAdvancements().get(ResourceLocation.parse("eoh:growing_trust"));
			if (adv != null)
				growingTrustPlayer.getAdvancements().award(adv, "growing_trust_0");
		}
		
		// Advancement: Friends of the Axols (after Quest 7)
		if (level == 7 && entity instanceof ServerPlayer friendsPlayer) {
			AdvancementHolder adv = friendsPlayer.server.getAdvancements().get(ResourceLocation.parse("eoh:friends_of_the_axols"));
			if (adv != null)
				friendsPlayer.getAdvancements().award(adv, "friends_of_the_axols_0");
		}
	}
	
	/**
	 * Takes up to count items of one type from the main inventory in slot order, shrinking stacks
	 * in place. If fewer are held, everything held is removed and the shortfall is ignored.
	 */
	private static void removeItems(Player player, Item item, int count) {
		int remaining = count;
		for (ItemStack stack : player.getInventory().items) {
			if (remaining <= 0)
				break;
			if (stack.is(item)) {
				int removed = Math.min(remaining, stack.getCount());
				stack.shrink(removed);
				remaining -= removed;
			}
		}
	}
}
