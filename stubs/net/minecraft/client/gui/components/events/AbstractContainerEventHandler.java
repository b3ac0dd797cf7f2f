// Stand-in for Minecraft's AbstractContainerEventHandler (the host is not rebuilt here): hands mouse input to the children.
package net.minecraft.client.gui.components.events;

import java.util.List;

public abstract class AbstractContainerEventHandler implements GuiEventListener {
    public abstract List<? extends GuiEventListener> children();

    /** The first child (in order) that takes the click handles it. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : List.copyOf(children()))
            if (child.mouseClicked(mouseX, mouseY, button))
                return true;
        return false;
    }

    /** The first child under the mouse gets the scroll. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : List.copyOf(children()))
            if (child.isMouseOver(mouseX, mouseY))
                return child.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        return false;
    }
}
