// Stand-in for Minecraft's LivingEntity: hands, sleep and effects (the host is not rebuilt here).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	private ItemStack mainHand = ItemStack.EMPTY;
	private ItemStack offHand = ItemStack.EMPTY;
	private boolean sleeping;
	private final List<MobEffectInstance> effects = new ArrayList<>();

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
	}

	/** The live stack: shrinking it changes the hand. */
	public ItemStack getMainHandItem() {
		return getItemInHand(InteractionHand.MAIN_HAND);
	}

	public boolean isSleeping() {
		return sleeping;
	}

	public void stopSleeping() {
		sleeping = false;
	}

	/** No item is ever being used (drawn, eaten) in the stand-in. */
	public void stopUsingItem() {
	}

	public boolean addEffect(MobEffectInstance effect) {
		effects.add(effect);
		return true;
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		for (MobEffectInstance instance : effects)
			if (instance.getEffect().equals(effect))
				return true;
		return false;
	}
}
