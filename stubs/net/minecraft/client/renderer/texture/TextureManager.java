// Stand-in for Minecraft's TextureManager (the host is not rebuilt here): textures by id; replacing or releasing one closes it.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture)
            old.close();
    }

    /** The texture registered under the id, or the given default when there is none. */
    public AbstractTexture getTexture(ResourceLocation path, AbstractTexture defaultTexture) {
        return byPath.getOrDefault(path, defaultTexture);
    }

    public void release(ResourceLocation path) {
        AbstractTexture texture = byPath.remove(path);
        if (texture != null)
            texture.close();
    }
}
