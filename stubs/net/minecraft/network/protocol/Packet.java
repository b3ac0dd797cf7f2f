// Stand-in for Minecraft's Packet (the host is not rebuilt here).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
