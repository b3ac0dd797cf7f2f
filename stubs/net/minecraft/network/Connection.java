// Stand-in for Minecraft's network Connection: nothing is sent; a disconnect is printed (the host is not rebuilt here).
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    public Connection(PacketFlow receiving) {
    }

    public void disconnect(Component message) {
        System.out.println("[chat/red] Disconnected: " + message.getString());
    }
}
