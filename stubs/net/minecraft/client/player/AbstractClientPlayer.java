// Stand-in for Minecraft's AbstractClientPlayer (the host is not rebuilt here): a player living in a client level.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** Internal: the profile is just a name and a UUID. */
    public AbstractClientPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name);
        setUUID(uuid);
    }
}
