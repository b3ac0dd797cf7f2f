// Stand-in for Minecraft's Advancement: here only its criterion names (the host is not rebuilt here).
package net.minecraft.advancements;

import java.util.Set;

public record Advancement(Set<String> criteria) {
}
