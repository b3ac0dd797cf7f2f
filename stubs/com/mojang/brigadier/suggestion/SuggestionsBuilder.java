// Small working replacement for Mojang's Brigadier SuggestionsBuilder (not served by Maven Central).
package com.mojang.brigadier.suggestion;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Builds the completions for the word of input that begins at start (none are kept, see Suggestions). */
public class SuggestionsBuilder {
	private final String input;
	private final int start;

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	public String getRemaining() {
		return input.substring(start);
	}

	public String getRemainingLowerCase() {
		return getRemaining().toLowerCase(Locale.ROOT);
	}

	public SuggestionsBuilder suggest(String text) {
		return this;
	}

	public Suggestions build() {
		return new Suggestions();
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(build());
	}
}
