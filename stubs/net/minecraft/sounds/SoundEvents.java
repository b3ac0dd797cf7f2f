// Stand-in for Minecraft's SoundEvents, registered in BuiltInRegistries.SOUND_EVENT with their real ids (the host is not rebuilt here).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the few sounds listed here exist, each registered under its minecraft id when the class
 * loads, where Minecraft declares hundreds.
 */
public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("block.amethyst_block.resonate");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BOOK_PAGE_TURN = register("item.book.page_turn");
    public static final SoundEvent PORTAL_TRAVEL = register("block.portal.travel");
    public static final SoundEvent PORTAL_TRIGGER = register("block.portal.trigger");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = registerForHolder("ui.button.click");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
    public static final SoundEvent VILLAGER_NO = register("entity.villager.no");

    private static SoundEvent register(String name) {
        return registerForHolder(name).value();
    }

    @SuppressWarnings("unchecked")
    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("minecraft", name);
        return ((MappedRegistry<SoundEvent>) BuiltInRegistries.SOUND_EVENT).register(id, SoundEvent.createVariableRangeEvent(id));
    }
}
