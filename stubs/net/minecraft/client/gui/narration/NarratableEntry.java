// Stand-in for Minecraft's NarratableEntry (the host is not rebuilt here): there is no narrator, so it is a marker.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
