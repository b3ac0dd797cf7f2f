/*
 * Server-side handler that opens or closes a player's dialogue and reputation state when they
 * right-click certain eoh entities. That state lives in the player's synced variables. The event
 * subscriber drops off-hand clicks and passes target and player to the private execute; the public
 * two-argument overload reaches the same logic with no event. A per-player map of open times
 * blocks a closing click for 20 ticks after an opening. Each recognised entity type then sets a
 * locutor number and flags, and may award an advancement, journal page or item. Last, the dialogue
 * list and text procedures are refreshed unless the axol chief's low-reputation path took over.
 */
package net.nordatec.echoescore.procedures;

import java.util.HashMap;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.nordatec.echoescore.TravelersJournalLink;
import net.nordatec.echoescore.network.EchoesCoreModVariables;

@EventBusSubscriber
public class DialoguesInitProcedure {
	/**
	 * Game time at which each player last opened a session, keyed by UUID; entries are written and
	 * read here but never removed.
	 */
	private static final java.util.Map<UUID, Long> lastDialogueOpen = new HashMap<>();

	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// The interact event fires once per hand, so ignoring the off hand makes one click run the
		// logic once.
		if (event.getHand() != InteractionHand.MAIN_HAND)
			return;
		execute(event, event.getTarget(), event.getEntity());
	}

	/**
	 * Callers without an event use this; the private overload never reads the event, so passing
	 * null changes nothing.
	 */
	public static void execute(Entity entity, Entity sourceentity) {
		execute(null, entity, sourceentity);
	}

	/**
	 * Anything that is not a TamableAnimal counts as untamed.
	 */
	private static boolean isTamed(Entity entity) {
		return entity instanceof TamableAnimal tamable && tamable.isTame();
	}

	/**
	 * Picks the targets that take part in the open/close toggle: the five eoh types, but a tamed
	 * dracopouik returns false before the list is checked.
	 */
	private static boolean isDialogueEntity(Entity entity) {
		ResourceLocation key = net.minecraft.world.entity.EntityType.getKey(entity.getType());
		if (key.equals(ResourceLocation.fromNamespaceAndPath("eoh", "dracopouik")) && isTamed(entity))
			return false;
		return key.equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol"))
				|| key.equals(ResourceLocation.fromNamespaceAndPath("eoh", "dracopouik"))
				|| key.equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol_shaman"))
				|| key.equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol_chief"))
				|| key.equals(ResourceLocation.fromNamespaceAndPath("eoh", "dracochief"));
	}

	private static void execute(@Nullable Event event, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		// All variable changes and syncs happen on the server; the client-side firing of the event
		// stops here.
		if (sourceentity.level().isClientSide())
			return;
		boolean isChief = net.minecraft.world.entity.EntityType.getKey(entity.getType())
				.equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol_chief"));
		// While an aecora reputation quest is in progress, clicking the axol chief bypasses the
		// toggle entirely, so neither the close path nor the open stamp runs; the chief branch
		// below still runs.
		boolean skipToggle = isChief
				&& sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in;
		if (isDialogueEntity(entity) && !skipToggle) {
			// A session already open on either flag is closed by this click, unless it was opened
			// under 20 ticks ago; opened at tick 1000, a click at 1015 gives 15 and is ignored,
			// one at 1020 closes both flags.
			if (sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).dialogue_in
					|| sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reput_in) {
				// With no recorded open the default is 0, so any game time of 20 or more lets the
				// close through.
				long openedAt = lastDialogueOpen.getOrDefault(sourceentity.getUUID(), 0L);
				if (sourceentity.level().getGameTime() - openedAt < 20)
					return;
				{
					EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialogue_in = false;
					_vars.reput_in = false;
					_vars.syncPlayerVariables(sourceentity);
				}
				// Returning after the close keeps the branches below from reopening the session on
				// the same click.
				return;
			}
			// Stamped only on the opening path, so the 20-tick guard measures from the latest
			// open.
			lastDialogueOpen.put(sourceentity.getUUID(), sourceentity.level().getGameTime());
		}
		// Axol
		if (net.minecraft.world.entity.EntityType.getKey(entity.getType()).equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol"))) {
			{
				// Locutor 1 marks the axol, which Locutor1ONProcedure checks; setting dialogue_in
				// afterwards makes the next click a close.
				double _setval = 1;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialogue_locutor = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
			{
				boolean _setval = true;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialogue_in = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
			if (sourceentity instanceof ServerPlayer _player) {
				var _adv = _player.server.getAdvancements().get(ResourceLocation.parse("eoh:first_contact_axol"));
				// The advancement is looked up by id and only awarded when the server has it, with
				// a single named criterion.
				if (_adv != null)
					_player.getAdvancements().award(_adv, "first_contact_axol_0");
			}
		}
		// Dracopouik
		if (net.minecraft.world.entity.EntityType.getKey(entity.getType()).equals(ResourceLocation.fromNamespaceAndPath("eoh", "dracopouik"))
				&& !isTamed(entity)) {
			{
				// Locutor 2 marks an untamed dracopouik; the tame check repeats the exclusion in
				// isDialogueEntity so a tamed one gets no dialogue.
				double _setval = 2;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialogue_locutor = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
			{
				boolean _setval = true;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialogue_in = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
			if (sourceentity instanceof ServerPlayer _player) {
				var _adv = _player.server.getAdvancements().get(ResourceLocation.parse("eoh:first_contact_dracopouik"));
				if (_adv != null)
					_player.getAdvancements().award(_adv, "first_contact_dracopouik_0");
			}
		}
		// Axol Shaman
		if (net.minecraft.world.entity.EntityType.getKey(entity.getType()).equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol_shaman"))) {
			{
				// Locutor 3 marks the axol shaman.
				double _setval = 3;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialogue_locutor = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
			{
				boolean _setval = true;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.dialogue_in = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
			if (sourceentity instanceof ServerPlayer shamanPlayer) {
				// Server players also unlock journal page 104 through TravelersJournalLink on
				// every shaman talk.
				TravelersJournalLink.unlockPage(shamanPlayer, 104);
			}
			// One-time reward during aecora quest 6: the persistent flag is set first, so later
			// talks skip this block, and the player then gets 64 oceanid charges through
			// ItemHandlerHelper.
			if (sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_selected == 6
					&& sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_quest_aecora_in
					&& !sourceentity.getPersistentData().getBoolean("eoh_quest6_shaman_talked")) {
				sourceentity.getPersistentData().putBoolean("eoh_quest6_shaman_talked", true);
				if (sourceentity instanceof Player _player) {
					ItemStack charge = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("eoh", "oceanid_charge")));
					charge.setCount(64);
					ItemHandlerHelper.giveItemToPlayer(_player, charge);
				}
			}
		}
		// Set only by the axol chief's low-reputation path, which hands off to QuestFieldProcedure
		// instead of the dialogue refresh.
		boolean skipDialogueList = false;
		// Axol Chief
		if (net.minecraft.world.entity.EntityType.getKey(entity.getType()).equals(ResourceLocation.fromNamespaceAndPath("eoh", "axol_chief"))) {
			// At reputation 7 or more the chief opens a plain dialogue as locutor 4; below 7 it
			// also opens the reputation screen with reput_locutor 1.
			if (sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES).reputation_level_aecora >= 7) {
				{
					double _setval = 4;
					EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialogue_locutor = _setval;
					_vars.syncPlayerVariables(sourceentity);
				}
				{
					boolean _setval = true;
					EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialogue_in = _setval;
					_vars.syncPlayerVariables(sourceentity);
				}
			} else {
				{
					double _setval = 4;
					EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.dialogue_locutor = _setval;
					_vars.syncPlayerVariables(sourceentity);
				}
				{
					double _setval = 1;
					EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					_vars.reput_locutor = _setval;
					_vars.syncPlayerVariables(sourceentity);
				}
				{
					boolean _setval = true;
					EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
					// Both flags are set together, so the next click sees an open session on
					// either flag and closes both.
					_vars.reput_in = _setval;
					_vars.dialogue_in = _setval;
					_vars.syncPlayerVariables(sourceentity);
				}
				// Receives the chief's position and the player.
				QuestFieldProcedure.execute(sourceentity.level(), entity.getX(), entity.getY(), entity.getZ(), sourceentity);
				skipDialogueList = true;
			}
		}
		// Dracochief
		if (net.minecraft.world.entity.EntityType.getKey(entity.getType()).equals(ResourceLocation.fromNamespaceAndPath("eoh", "dracochief"))) {
			{
				// The dracochief sets only reputation state (reput_locutor 2 and reput_in), so
				// dialogue_locutor and dialogue_in keep their earlier values.
				double _setval = 2;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reput_locutor = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
			{
				boolean _setval = true;
				EchoesCoreModVariables.PlayerVariables _vars = sourceentity.getData(EchoesCoreModVariables.PLAYER_VARIABLES);
				_vars.reput_in = _setval;
				_vars.syncPlayerVariables(sourceentity);
			}
		}
		// These refreshes run in this order for every non-skipped main-hand click, including
		// clicks on entities that matched none of the branches above.
		if (!skipDialogueList) {
			DialogueListProcedure.execute(sourceentity.level(), sourceentity);
			DialogueUpdateProcedure.execute(sourceentity);
			DialogueUpdateSecondProcedure.execute(sourceentity);
		}
	}
}
