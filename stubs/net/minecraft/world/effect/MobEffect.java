// Stand-in for Minecraft's MobEffect (the host is not rebuilt here).
package net.minecraft.world.effect;

public class MobEffect {
	MobEffect() {
	}
}
