// Stand-in for Minecraft's MobEffectInstance (the host is not rebuilt here).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/**
 * Never ticks down: duration and amplifier only show in toString, unlike Minecraft's effect
 * instances.
 */
public class MobEffectInstance {
	private final Holder<MobEffect> effect;
	private final int duration;
	private final int amplifier;

	public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public Holder<MobEffect> getEffect() {
		return effect;
	}

	@Override
	public String toString() {
		return "MobEffectInstance[" + effect + " x" + (amplifier + 1) + ", " + duration + " ticks]";
	}
}
