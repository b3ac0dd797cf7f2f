// Stand-in for Minecraft's AdvancementProgress: which criteria are done (the host is not rebuilt here).
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AdvancementProgress {
	private final Map<String, Boolean> criteria = new LinkedHashMap<>();

	public AdvancementProgress(Set<String> criteria) {
		for (String name : criteria)
			this.criteria.put(name, false);
	}

	/** Done when it has criteria and every one of them is done. */
	public boolean isDone() {
		return !criteria.isEmpty() && !criteria.containsValue(false);
	}

	/** Marks one criterion done; false when it is unknown or was already done. */
	public boolean grantProgress(String criterion) {
		if (!Boolean.FALSE.equals(criteria.get(criterion)))
			return false;
		criteria.put(criterion, true);
		return true;
	}
}
