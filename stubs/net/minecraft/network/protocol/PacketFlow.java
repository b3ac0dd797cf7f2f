// Stand-in for Minecraft's PacketFlow (the host is not rebuilt here).
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND
}
