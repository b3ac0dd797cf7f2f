// Stand-in for Minecraft's LocalPlayer (the host is not rebuilt here): the client's player; closing a container
// closes the screen and the same player's container on the integrated server.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class LocalPlayer extends AbstractClientPlayer {
    /** Internal: the host creates the local player when the player joins. */
    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    @Override
    public void closeContainer() {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.getSingleplayerServer();
        if (server != null) {
            ServerPlayer serverPlayer = server.getPlayerList().getPlayer(getUUID());
            if (serverPlayer != null)
                serverPlayer.doCloseContainer();
        }
        super.closeContainer();
        minecraft.setScreen(null);
    }
}
