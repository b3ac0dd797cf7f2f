// Stand-in for FML's FMLEnvironment (the host is not rebuilt here): one process, like single-player.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
	public static final Dist dist = Dist.CLIENT;
}
