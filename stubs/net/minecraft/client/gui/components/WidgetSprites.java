// Stand-in for Minecraft's WidgetSprites (the host is not rebuilt here): the sprite for each enabled/focused state.
package net.minecraft.client.gui.components;

import net.minecraft.resources.ResourceLocation;

public record WidgetSprites(ResourceLocation enabled, ResourceLocation disabled, ResourceLocation enabledFocused, ResourceLocation disabledFocused) {
    public WidgetSprites(ResourceLocation enabled, ResourceLocation enabledFocused) {
        this(enabled, enabled, enabledFocused, enabledFocused);
    }

    public ResourceLocation get(boolean enabled, boolean focused) {
        if (enabled)
            return focused ? this.enabledFocused : this.enabled;
        return focused ? this.disabledFocused : this.disabled;
    }
}
