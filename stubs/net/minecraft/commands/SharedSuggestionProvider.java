// Stand-in for Minecraft's SharedSuggestionProvider (the host is not rebuilt here).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
	/** Offers each text that starts with what was typed so far (case-insensitive). */
	static CompletableFuture<Suggestions> suggest(Iterable<String> strings, SuggestionsBuilder builder) {
		String typed = builder.getRemainingLowerCase();
		for (String s : strings)
			if (s.toLowerCase(java.util.Locale.ROOT).startsWith(typed))
				builder.suggest(s);
		return builder.buildFuture();
	}
}
