// Stand-in for Minecraft's DynamicTexture (the host is not rebuilt here): a texture over a NativeImage; closing frees the image.
package net.minecraft.client.renderer.texture;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    @Nullable
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        upload();
    }

    @Nullable
    public NativeImage getPixels() {
        return pixels;
    }

    /** There is no GPU copy to refresh; uploading a closed texture is an error, as on the real host. */
    public void upload() {
        if (pixels == null)
            throw new IllegalStateException("Trying to upload disposed texture");
    }

    @Override
    public void close() {
        if (pixels != null) {
            pixels.close();
            pixels = null;
        }
    }
}
