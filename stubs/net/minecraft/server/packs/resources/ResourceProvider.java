// Stand-in for Minecraft's ResourceProvider (the host is not rebuilt here): resources are the
// assets/<namespace>/<path> files on the class path.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    default InputStream open(ResourceLocation location) throws IOException {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null)
            loader = ResourceProvider.class.getClassLoader();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null)
            throw new FileNotFoundException(location.toString());
        return in;
    }
}
