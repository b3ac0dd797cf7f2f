// Stand-in for Minecraft's GameRenderer (the host is not rebuilt here): an item activation is printed.
package net.minecraft.client.renderer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance();

    /** Internal: Minecraft creates its renderer. */
    public GameRenderer() {
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX_SHADER;
    }

    public void displayItemActivation(ItemStack stack) {
        System.out.println("[item activation] " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }
}
