// Stand-in for Minecraft's LodestoneTracker item component (the host is not rebuilt here).
package net.minecraft.world.item.component;

import java.util.Optional;
import net.minecraft.core.GlobalPos;

public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
}
