// Stand-in for NeoForge's Dist (the host is not rebuilt here).
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT, DEDICATED_SERVER
}
