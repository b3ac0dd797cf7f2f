/*
 * Plays the new-journal-page cue on the local client: a paper item activation over the screen and
 * the page-turn UI sound at pitch 1.0. The packet handler in EohJournalToastLink calls it from the
 * client's main thread.
 */
package net.nordatec.echoescore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

// Client-side cue for a new Travelers Journal page: shows a paper item card via
// displayItemActivation and plays the vanilla book page-turn sound.
@OnlyIn(Dist.CLIENT)
class EohJournalToastClient {
	static void show() {
		Minecraft mc = Minecraft.getInstance();
		mc.gameRenderer.displayItemActivation(new ItemStack(Items.PAPER));
		mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
	}
}
