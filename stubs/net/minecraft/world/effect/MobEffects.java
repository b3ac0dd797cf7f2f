// Stand-in for Minecraft's MobEffects (the host is not rebuilt here).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
	public static final Holder<MobEffect> SLOW_FALLING = Holder.direct(new MobEffect());
}
