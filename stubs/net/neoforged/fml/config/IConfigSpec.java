// Stand-in for FML's IConfigSpec (the host is not rebuilt here).
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
	/** Host side: reads the file (written with defaults and comments when missing) and binds the values. */
	void load(Path file);
}
