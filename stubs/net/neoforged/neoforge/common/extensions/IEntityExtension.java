// Stand-in for NeoForge's IEntityExtension (the host is not rebuilt here).
package net.neoforged.neoforge.common.extensions;

import net.minecraft.nbt.CompoundTag;

public interface IEntityExtension {
	/** A live tag saved with the entity under "NeoForgeData". */
	CompoundTag getPersistentData();
}
