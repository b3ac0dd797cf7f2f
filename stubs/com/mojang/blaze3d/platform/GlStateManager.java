// Stand-in for Mojang's GlStateManager (the host is not rebuilt here): only the blend factor names the mod passes.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        SRC_ALPHA,
        ONE
    }

    public enum DestFactor {
        ONE_MINUS_SRC_ALPHA,
        ZERO
    }
}
