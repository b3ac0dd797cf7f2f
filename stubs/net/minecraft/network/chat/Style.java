// Stand-in for Minecraft's chat Style (the host is not rebuilt here).
package net.minecraft.network.chat;

import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only colour and font, unlike the game's Style with bold, italic, events.
 */
public class Style {
    public static final Style EMPTY = new Style(null, null);

    @Nullable
    private final ChatFormatting color;
    @Nullable
    private final ResourceLocation font;

    private Style(@Nullable ChatFormatting color, @Nullable ResourceLocation font) {
        this.color = color;
        this.font = font;
    }

    public Style withColor(@Nullable ChatFormatting color) {
        return new Style(color, font);
    }

    public Style withFont(@Nullable ResourceLocation font) {
        return new Style(color, font);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", font=" + font + "}";
    }
}
