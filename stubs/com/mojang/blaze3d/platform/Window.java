// Stand-in for Mojang's Window (the host is not rebuilt here): no real window; the stand-in's window is
// 1280x720 at GUI scale 3, so its GUI-scaled size is 427x240.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    /** Internal: the host gives the GUI-scaled size directly. */
    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
