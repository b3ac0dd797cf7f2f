// Small working replacement for Mojang's Brigadier StringReader (not served by Maven Central).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over the typed command. */
public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead(int length) {
		return cursor + length <= string.length();
	}

	public boolean canRead() {
		return canRead(1);
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	/** Reads up to the next space (one word). */
	public String readUnquotedString() {
		int start = cursor;
		// Stops only at a space, unlike Brigadier, which also stops at any character not allowed
		// unquoted (letters, digits, _ - . +).
		while (canRead() && peek() != ' ')
			cursor++;
		return string.substring(start, cursor);
	}

	public CommandSyntaxException error(String message, int at) {
		return new CommandSyntaxException(message, string, at);
	}

	public int readInt() throws CommandSyntaxException {
		int start = cursor;
		// Takes the whole word, so "5x" fails here, whereas Brigadier reads only the number
		// characters and returns 5.
		String word = readUnquotedString();
		if (word.isEmpty())
			throw error("Expected integer", start);
		try {
			return Integer.parseInt(word);
		} catch (NumberFormatException e) {
			cursor = start;
			throw error("Invalid integer '" + word + "'", start);
		}
	}

	public double readDouble() throws CommandSyntaxException {
		int start = cursor;
		String word = readUnquotedString();
		if (word.isEmpty())
			throw error("Expected double", start);
		try {
			if (!word.matches("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)"))
				throw new NumberFormatException(word);
			return Double.parseDouble(word);
		} catch (NumberFormatException e) {
			cursor = start;
			throw error("Invalid double '" + word + "'", start);
		}
	}

	public boolean readBoolean() throws CommandSyntaxException {
		int start = cursor;
		String word = readUnquotedString();
		if (word.isEmpty())
			throw error("Expected boolean", start);
		if (word.equals("true"))
			return true;
		if (word.equals("false"))
			return false;
		cursor = start;
		throw error("Invalid boolean, expected 'true' or 'false' but found '" + word + "'", start);
	}
}
