// Stand-in for Minecraft's SoundManager (the host is not rebuilt here): a played sound is printed.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance sound) {
        System.out.println("[sound] " + sound.getLocation());
    }
}
