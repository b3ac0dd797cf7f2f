/*
 * Runs on every server-side player tick. It first mirrors the Aecora reputation level into
 * persistent data, then takes one of two paths: with no dialogue open it may open the axol
 * first-contact greeting, and with a dialogue open it times it and releases it. The persistent key
 * eoh_dialogue_opened_tick holds the game time the open dialogue was first seen, with 0 meaning no
 * clock is running. Every change to the player variables is pushed to the client through
 * syncPlayerVariables.
 */
package net.nordatec.echoescore;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

// Server-side safety net for the dialogue lock. While dialogue_in is set, the lock is cleared once no
// dialogue entity (DialogueOverlayDisplayProcedure.DIALOGUE_ENTITIES) is within range of the player,
// or once the dialogue has been open for more than 600 ticks. While no dialogue is open, a player near
// an axol gets the one-time first contact introduction.
@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class AecoraOxygenLink {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new AecoraOxygenLink();
	}

	@EventBusSubscriber
	private static class AecoraOxygenLinkForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@SubscribeEvent
		public static void onPlayerTick(PlayerTickEvent.Post event) {
			// Only the logical server edits and syncs the variables, so the client-side tick
			// leaves at once.
			if (event.getEntity().level().isClientSide())
				return;
			{
				EchoesCoreModVariables.PlayerVariables variables = event.getEntity()
						.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				// Written every tick, so the persistent copy always matches
				// reputation_level_aecora.
				event.getEntity().getPersistentData().putDouble("eoh_aecora_quest_level", variables.reputation_level_aecora);
				if (!variables.dialogue_in) {
					// Zeroing here on every tick without dialogue means the next dialogue starts a
					// fresh clock rather than inheriting an old timestamp.
					event.getEntity().getPersistentData().putLong("eoh_dialogue_opened_tick", 0L);
					// First contact: once per second, a player who has not started the reputation line and lacks the
					// eoh:first_contact_axol advancement is introduced when an axol is nearby.
					if (!variables.reput_in && event.getEntity().tickCount % 20 == 0
							&& event.getEntity() instanceof ServerPlayer _firstPlayer) {
						// The lookup can return null when the advancement is not loaded, and then
						// no greeting is ever given.
						AdvancementHolder _firstAdv = _firstPlayer.server.getAdvancements().get(ResourceLocation.parse("eoh:first_contact_axol"));
						if (_firstAdv != null
								&& !_firstPlayer.getAdvancements().getOrStartProgress(_firstAdv).isDone()) {
							// The box reaches 6 blocks out from the player on every side, and
							// entities match by their registry key eoh:axol.
							boolean _nearAxol = !_firstPlayer.level()
									.getEntitiesOfClass(LivingEntity.class, _firstPlayer.getBoundingBox().inflate(6),
											e -> net.minecraft.world.entity.EntityType.getKey(e.getType())
													.equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol")))
									.isEmpty();
							if (_nearAxol) {
								// Setting dialogue_in here moves the next ticks onto the timing
								// branch below, so this greeting is also released by range or
								// timeout.
								EchoesCoreModVariables.PlayerVariables _fv = _firstPlayer.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
								_fv.dialogue_locutor = 1;
								_fv.dialogue_in = true;
								_fv.dialoguetxt = "Oh, are you a traveler?";
								_fv.dialoguetextsecond = "Go talk to our Chief, he can help.";
								_fv.syncPlayerVariables(_firstPlayer);
								// Awarding the criterion adds progress to the advancement checked
								// above, and once that advancement is done the greeting stops
								// firing.
								_firstPlayer.getAdvancements().award(_firstAdv, "first_contact_axol_0");
								_firstPlayer.displayClientMessage(
										Component.literal(
												"\u00a79Axol\u00a7b : \u00a7b\u00a7oOh, are you a traveler? Go talk to our Chief, he can help."),
										false);
							}
						}
					}
					return;
				}
				long _now = event.getEntity().level().getGameTime();
				long _since = event.getEntity().getPersistentData().getLong("eoh_dialogue_opened_tick");
				// The clock is only seeded here before returning, so a dialogue is never released
				// on the tick it is first seen.
				if (_since == 0L) {
					// first tick we have observed dialogue_in, start the grace clock
					event.getEntity().getPersistentData().putLong("eoh_dialogue_opened_tick", _now);
					return;
				}
				// Uses the same 6-block box, but here any entity whose type is in the
				// DIALOGUE_ENTITIES tag keeps the dialogue open.
				boolean _nearby = !event.getEntity().level()
						.getEntitiesOfClass(LivingEntity.class, event.getEntity().getBoundingBox().inflate(6),
								e -> e.getType().is(net.nordatec.echoescore.procedures.DialogueOverlayDisplayProcedure.DIALOGUE_ENTITIES))
						.isEmpty();
				// the dialogue has been open for more than 600 ticks
				boolean _timedOut = _now - _since > 600L;
				// Example: the dialogue is seen at game time 1000, so at 1601 the difference is
				// 601, which is over 600, and the lock is released even with a dialogue entity in
				// range.
				if (!_nearby || _timedOut) {
					// no dialogue entity in range or timed out: reset the clock and release the lock
					event.getEntity().getPersistentData().putLong("eoh_dialogue_opened_tick", 0L);
					EchoesCoreModVariables.PlayerVariables _pv = event.getEntity()
							.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_pv.dialogue_in = false;
					_pv.dialogue_wait = false;
					_pv.syncPlayerVariables(event.getEntity());
				}
			}
		}
	}
}
