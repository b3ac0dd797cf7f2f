/*
 * Attaches observatory unlock data to each real player through Forge's capability system and saves
 * and loads it with the entity's NBT. When an entity gets its capabilities, a non-fake player
 * receives a fresh provider that owns one PlayerData object.
 */
package net.nordatec.echoescore;

import net.minecraft.core.Direction;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
class EohObservatoryPlayerDataProvider implements ICapabilitySerializable<Tag> {
        @SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			// FakePlayer is itself a Player, so the second check is needed to keep fake players
			// from getting unlock data.
			if (event.getObject() instanceof Player && !(event.getObject() instanceof FakePlayer))
				event.addCapability(new ResourceLocation("echoes_core", "observatory_player_data"), new EohObservatoryPlayerDataProvider());
		}
        private final EohObservatoryUnlocks.PlayerData playerData = new EohObservatoryUnlocks.PlayerData();
		/**
		 * Capability callers and the NBT methods share this single PlayerData object, so changes
		 * made through the capability are the ones saved.
		 */
		private final LazyOptional<EohObservatoryUnlocks.PlayerData> instance = LazyOptional.of(() -> playerData);
		@SuppressWarnings("unchecked")
		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// The side is ignored, and any other capability gets an empty result.
			return cap == EohObservatoryUnlocks.PLAYER_DATA_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}
		@Override
		public Tag serializeNBT() {
			// The NBT format is left entirely to PlayerData.
			return playerData.writeNBT();
		}
		@Override
		public void deserializeNBT(Tag nbt) {
			playerData.readNBT(nbt);
		}
}
