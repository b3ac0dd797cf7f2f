// Stand-in for FML's ModLoadingContext (the host is not rebuilt here).
package net.neoforged.fml;

public class ModLoadingContext {
	/**
	 * One context shared by all threads, where FML keeps one per thread.
	 */
	private static final ModLoadingContext INSTANCE = new ModLoadingContext();
	private ModContainer activeContainer;

	public static ModLoadingContext get() {
		return INSTANCE;
	}

	public ModContainer getActiveContainer() {
		if (activeContainer == null)
			throw new IllegalStateException("No mod is being loaded");
		return activeContainer;
	}

	public void setActiveContainer(ModContainer container) {
		this.activeContainer = container;
	}
}
