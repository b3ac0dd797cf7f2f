// Stand-in for Minecraft's SoundSource (the host is not rebuilt here).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    BLOCKS,
    PLAYERS
}
