// Small working replacement for Mojang's Brigadier Suggestions (not served by Maven Central).
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for one word, as plain texts. */
public class Suggestions {
	private final List<String> texts;

	public Suggestions(List<String> texts) {
		this.texts = List.copyOf(texts);
	}

	public List<String> getTexts() {
		return texts;
	}
}
