// Stand-in for Minecraft's SoundInstance (the host is not rebuilt here): a sound to play, known by its id.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    ResourceLocation getLocation();
}
