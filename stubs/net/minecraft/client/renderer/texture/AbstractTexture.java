// Stand-in for Minecraft's AbstractTexture (the host is not rebuilt here): no GPU texture; filter flags are kept.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    protected boolean blur;
    protected boolean mipmap;

    public void setFilter(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    @Override
    public void close() {
    }
}
