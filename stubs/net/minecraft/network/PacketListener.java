// Stand-in for Minecraft's PacketListener (the host is not rebuilt here).
package net.minecraft.network;

public interface PacketListener {
}
