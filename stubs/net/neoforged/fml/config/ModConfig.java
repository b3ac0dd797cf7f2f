// Stand-in for FML's ModConfig (the host is not rebuilt here).
package net.neoforged.fml.config;

public record ModConfig(Type type, IConfigSpec spec, String fileName) {
	public enum Type {
		COMMON
	}
}
