// Stand-in for Minecraft's ResourceManager (the host is not rebuilt here): reads through ResourceProvider.open.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
