/*
 * Holds each player's observatory state as a NeoForge data attachment. The state covers a
 * page-by-button grid of unlock, visit and anchor flags, a saved return point, the current trip,
 * and civilization flags. The attachment is serializable, so NeoForge saves it through
 * serializeNBT and deserializeNBT. The same flat tag from writeNBT is also the payload of the sync
 * message. isEffectivelyUnlocked combines the stored flags with fixed rules and config defaults to
 * decide whether a planet can be chosen.
 */
package net.nordatec.echoescore;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)

public class EohObservatoryUnlocks {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {

		new EohObservatoryUnlocks();

	}

	/**
	 * Attachment types are registered under the "echoes_core" namespace, and PLAYER_DATA is only
	 * usable once this register has been attached to a bus and the registry has fired.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "echoes_core");

	/**
	 * Each player gets a fresh, all-default PlayerData the first time getData is called for this
	 * type.
	 */
	public static final Supplier<AttachmentType<PlayerData>> PLAYER_DATA = ATTACHMENT_TYPES.register("observatory_player_data", () -> AttachmentType.serializable(() -> new PlayerData()).build());

	/**
	 * Page and button must fall within the 7-by-4 arrays, or the lookups throw.
	 */
	public static boolean isEffectivelyUnlocked(PlayerData data, int page, int button) {

		// Page 1 ignores stored flags: button 1 is always open, button 2 only while wilderness is
		// set, and any other button is always closed. For example, page 1, button 2 with
		// wilderness false gives false.
		if (page == 1)
			return button == 1 || button == 2 && data.wilderness;

		// On page 2, button 1 is always open and the other buttons depend on their flag, which
		// refresh sets from the Nether and End advancements.
		if (page == 2)
			return button == 1 || data.unlocked[page][button];

		// On all other pages, a planet the config does not lock by default is open whatever the
		// stored flag says.
		if (!EohObservatoryConfig.isLockedByDefault(page, button))
			return true;

		return data.unlocked[page][button];

	}

	/**
	 * Arrays are indexed [page][button] with 7 pages and 4 buttons. Every loop in the read, write,
	 * clone and sync code walks exactly these bounds, so resizing one array means changing all of
	 * them.
	 */
	public static class PlayerData implements INBTSerializable<CompoundTag> {

		public boolean[][] unlocked = new boolean[7][4];

		/**
		 * wilderness is not written to the tag, so it is not saved or synced through it; openFor
		 * sets it before each open.
		 */
		public boolean wilderness = false;

		public double returnX = 0.0D;
		public double returnY = 0.0D;
		public double returnZ = 0.0D;
		public String returnDimension = "";
		public String returnBlockId = "";
		public boolean hasReturnPoint = false;

		public int currentPage = 0;
		public int currentButton = 0;

		public boolean[][] visited = new boolean[7][4];

		public boolean[][] anchored = new boolean[7][4];
		public String[][] anchorDimension = new String[7][4];

		public String tripDimension = "";

		/**
		 * There is one flag per civilization index, 0 to 5, matching the civ command's range.
		 */
		public boolean[] civMet = new boolean[6];

		public double[][] lastX = new double[7][4];
		public double[][] lastY = new double[7][4];
		public double[][] lastZ = new double[7][4];

		/**
		 * This only sends when the entity is a ServerPlayer; called on the client side it does
		 * nothing.
		 */
		public void syncToClient(Entity entity) {

			if (entity instanceof ServerPlayer serverPlayer)
				EohObservatoryUnlocksSyncMessage.sendTo(serverPlayer, this);

		}

		@Override

		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			return (CompoundTag) writeNBT();
		}

		@Override

		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			readNBT(nbt);
		}

		/**
		 * Every grid cell gets its own key built as prefix_page_button, for example "visited_3_2",
		 * so the tag is flat and has no nested lists.
		 */
		public Tag writeNBT() {

			CompoundTag nbt = new CompoundTag();

			for (int page = 0; page < 7; page++)
				for (int button = 0; button < 4; button++)
					nbt.putBoolean("unlocked_" + page + "_" + button, this.unlocked[page][button]);

			nbt.putDouble("returnX", this.returnX);
			nbt.putDouble("returnY", this.returnY);
			nbt.putDouble("returnZ", this.returnZ);
			nbt.putString("returnDimension", this.returnDimension);
			nbt.putString("returnBlockId", this.returnBlockId);
			nbt.putBoolean("hasReturnPoint", this.hasReturnPoint);
			nbt.putInt("currentPage", this.currentPage);
			nbt.putInt("currentButton", this.currentButton);
			nbt.putString("tripDimension", this.tripDimension);

			for (int i = 0; i < 6; i++)
				nbt.putBoolean("civMet_" + i, this.civMet[i]);

			for (int page = 0; page < 7; page++) {

				for (int button = 0; button < 4; button++) {

					nbt.putBoolean("visited_" + page + "_" + button, this.visited[page][button]);
					nbt.putBoolean("anchored_" + page + "_" + button, this.anchored[page][button]);
					// anchorDimension starts out holding nulls, which are written as empty strings
					// because a tag cannot hold null. A null cell therefore comes back as "" after
					// a read.
					nbt.putString("anchorDim_" + page + "_" + button, this.anchorDimension[page][button] == null ? "" : this.anchorDimension[page][button]);

					nbt.putDouble("lastX_" + page + "_" + button, this.lastX[page][button]);
					nbt.putDouble("lastY_" + page + "_" + button, this.lastY[page][button]);
					nbt.putDouble("lastZ_" + page + "_" + button, this.lastZ[page][button]);

				}

			}

			return nbt;

		}

		public void readNBT(Tag tag) {

			// The tag must be a CompoundTag or the cast throws. Keys that are absent read back as
			// false, 0 or "", so older or partial tags load with defaults.
			CompoundTag nbt = (CompoundTag) tag;

			for (int page = 0; page < 7; page++)
				for (int button = 0; button < 4; button++)
					this.unlocked[page][button] = nbt.getBoolean("unlocked_" + page + "_" + button);

			this.returnX = nbt.getDouble("returnX");
			this.returnY = nbt.getDouble("returnY");
			this.returnZ = nbt.getDouble("returnZ");
			this.returnDimension = nbt.getString("returnDimension");
			this.returnBlockId = nbt.getString("returnBlockId");
			this.hasReturnPoint = nbt.getBoolean("hasReturnPoint");
			this.currentPage = nbt.getInt("currentPage");
			this.currentButton = nbt.getInt("currentButton");
			this.tripDimension = nbt.getString("tripDimension");

			for (int i = 0; i < 6; i++)
				this.civMet[i] = nbt.getBoolean("civMet_" + i);

			for (int page = 0; page < 7; page++) {

				for (int button = 0; button < 4; button++) {

					this.visited[page][button] = nbt.getBoolean("visited_" + page + "_" + button);
					this.anchored[page][button] = nbt.getBoolean("anchored_" + page + "_" + button);
					this.anchorDimension[page][button] = nbt.getString("anchorDim_" + page + "_" + button);

					this.lastX[page][button] = nbt.getDouble("lastX_" + page + "_" + button);
					this.lastY[page][button] = nbt.getDouble("lastY_" + page + "_" + button);
					this.lastZ[page][button] = nbt.getDouble("lastZ_" + page + "_" + button);

				}

			}

		}

	}

}
