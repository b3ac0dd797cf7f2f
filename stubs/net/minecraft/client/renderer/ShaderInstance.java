// Stand-in for Minecraft's ShaderInstance (the host is not rebuilt here): nothing is drawn, so a shader is only a handle.
package net.minecraft.client.renderer;

public class ShaderInstance {
    ShaderInstance() {
    }
}
