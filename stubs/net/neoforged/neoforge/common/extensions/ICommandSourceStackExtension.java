// Stand-in for NeoForge's ICommandSourceStackExtension (the host is not rebuilt here).
package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.level.Level;

public interface ICommandSourceStackExtension {
	Level getUnsidedLevel();
}
